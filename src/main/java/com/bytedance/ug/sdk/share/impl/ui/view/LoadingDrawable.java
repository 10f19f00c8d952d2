/*
 * Wraps another drawable and turns it around a pivot in steps of 360/segmentCount degrees,
 * advancing one step every frameDuration milliseconds through scheduleSelf. The child drawable,
 * pivot and timing live in LoadingState, the ConstantState from which newDrawable builds copies;
 * each copy clones its own child and registers itself as the child's callback. start, and becoming
 * visible, queue run; run advances rotation, invalidates and queues itself again, while stop or
 * hiding remove it. The child's invalidate and schedule requests are passed on to this drawable's
 * own callback, with this drawable as the source.
 */
package com.bytedance.ug.sdk.share.impl.ui.view;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Rotates a wrapped drawable in fixed steps to show an indeterminate loading animation.
 */
public class LoadingDrawable extends Drawable implements Drawable.Callback, Runnable, Animatable {

    /**
     * When widthRelative or heightRelative is true, the pivot fraction is a share of the child's
     * bounds size; when false, it is an offset in pixels from the bounds origin.
     */
    static final class LoadingState extends ConstantState {
        Drawable drawable;
        int frameDuration;
        int segmentCount;
        boolean widthRelative;
        float widthFraction;
        boolean heightRelative;
        float heightFraction;
        int changingConfigurations;
        private boolean checked;
        private boolean constantReady;

        /**
         * A null orig leaves every field at its default for the public constructor to fill. A
         * non-null orig clones the child through its ConstantState, using res when one is given,
         * and copies the pivot and timing settings. changingConfigurations is not copied.
         */
        public LoadingState(final LoadingState orig, final LoadingDrawable owner, final Resources res) {
            if (null != orig) {
                if (null != res) {
                    drawable = orig.drawable.getConstantState().newDrawable(res);
                } else {
                    drawable = orig.drawable.getConstantState().newDrawable();
                }
                drawable.setCallback(owner);
                widthRelative = orig.widthRelative;
                widthFraction = orig.widthFraction;
                heightRelative = orig.heightRelative;
                heightFraction = orig.heightFraction;
                segmentCount = orig.segmentCount;
                frameDuration = orig.frameDuration;
                checked = true;
                constantReady = true;
            }
        }

        /**
         * Checks only once whether the child drawable supplies a ConstantState and caches the
         * answer, so getConstantState can return null when the child cannot be cloned.
         */
        public boolean isConstantStateAvailable() {
            if (!checked) {
                constantReady = drawable.getConstantState() != null;
                checked = true;
            }
            return constantReady;
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }

        @Override
        public Drawable newDrawable() {
            return new LoadingDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(final Resources res) {
            return new LoadingDrawable(this, res);
        }

    }

    private float rotation;
    private float sweepAngle;
    private boolean running;
    private LoadingState state;

    private boolean mutated;

    @Override
    @SuppressLint("NewApi")
    public void invalidateDrawable(final Drawable who) {
        // Reports the invalidation as coming from this wrapper rather than the child, so the host
        // redraws the rotated result.
        final Callback callback = getCallback();
        if (null != callback) callback.invalidateDrawable(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void scheduleDrawable(final Drawable who, final Runnable what,
            final long when) {
        final Callback callback = getCallback();
        if (null != callback) callback.scheduleDrawable(this, what, when);
    }

    @Override
    @SuppressLint("NewApi")
    public void unscheduleDrawable(final Drawable who, final Runnable what) {
        final Callback callback = getCallback();
        if (null != callback) {
            callback.unscheduleDrawable(this, what);
        }
    }

    private void setupDrawable() {
        // Computes the angle of one step; for example, 12 segments give 30 degrees.
        sweepAngle = 360f / state.segmentCount;
        final Drawable drawable = state.drawable;
        if (null != drawable) {
            // Turns on filtering, and anti-aliasing for bitmaps, so the rotated image is smoothed
            // instead of jagged.
            drawable.setFilterBitmap(true);
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable)drawable).setAntiAlias(true);
            }
        }
    }

    public LoadingDrawable(final Drawable drawable) {
        state = new LoadingState(null, this, null);
        state.drawable = drawable;
        state.widthFraction = .5f;
        state.widthRelative = true;
        state.heightFraction = .5f;
        state.heightRelative = true;
        // The defaults are 12 steps of 30 degrees, each shown for 100ms, so a full turn takes 1.2
        // seconds.
        setSegmentCount(12);
        setFrameDuration(100);
        setupDrawable();
    }

    /**
     * Used by LoadingState.newDrawable; the copy has its own rotation and running flag.
     */
    private LoadingDrawable(final LoadingState state, final Resources res) {
        this.state = new LoadingState(state, this, res);
        setupDrawable();
    }

    public void setSegmentCount(final int segmentCount) {
        state.segmentCount = segmentCount;
        // Float division means a count of zero gives an infinite angle rather than an exception.
        sweepAngle = 360f / segmentCount;
    }

    public void setFrameDuration(final int frameDuration) {
        state.frameDuration = frameDuration;
    }

    private void scheduleNextFrame() {
        // Removing any pending run first keeps at most one frame queued, even when start and
        // setVisible both schedule.
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + state.frameDuration);
    }

    @Override
    public void draw(final Canvas canvas) {
        final int count = canvas.save();
        final LoadingState s = state;
        final Drawable drawable = s.drawable;
        final Rect b = drawable.getBounds();
        final int bw = b.right - b.left;
        final int bh = b.bottom - b.top;
        float x, y;
        // For example, 48x48 bounds with fractions of .5 give a pivot of (24, 24) from the bounds
        // origin.
        x = s.widthRelative ? bw * s.widthFraction : s.widthFraction;
        y = s.heightRelative ? bh * s.heightFraction : s.heightFraction;
        // The pivot is offset by the bounds origin because the child is drawn at its absolute
        // bounds.
        canvas.rotate(rotation, x + b.left, y + b.top);
        drawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | state.changingConfigurations |
                state.drawable.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        if (state.isConstantStateAvailable()) {
            // Records the current configuration flags in the shared state before handing it out.
            state.changingConfigurations = getChangingConfigurations();
            return state;
        } else {
            return null;
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return state.drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return state.drawable.getIntrinsicWidth();
    }


    @Override
    public int getOpacity() {
        return state.drawable.getOpacity();
    }

    @Override
    public boolean getPadding(final Rect padding) {
        return state.drawable.getPadding(padding);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isStateful() {
        return state.drawable.isStateful();
    }

    @Override
    public Drawable mutate() {
        // super.mutate returns this by default, so the child is mutated only once and then stops
        // sharing state with other drawables.
        if (!mutated && super.mutate() == this) {
            state.drawable.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        // The child fills exactly the wrapper's bounds, so the pivot fractions refer to the same
        // area.
        state.drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void run() {
        // With 12 segments, rotation runs 30, 60 and so on up to 330. The next step gives 360,
        // which is above 330, so rotation resets to 0 and the twelve positions repeat.
        rotation = rotation + sweepAngle;
        if (rotation > 360f - sweepAngle) {
            rotation = 0;
        }
        invalidateSelf();
        scheduleNextFrame();
    }

    @Override
    public void setAlpha(final int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        state.drawable.setColorFilter(cf);
    }

    @Override
    public boolean setVisible(final boolean visible, final boolean restart) {
        // The child is told first so it stays in step with the wrapper's visibility.
        state.drawable.setVisible(visible, restart);
        final boolean changed = super.setVisible(visible, restart);
        if (visible) {
            // A newly shown or restarted drawable begins from angle 0 and schedules frames even if
            // start was never called; hiding removes the frame but leaves the running flag
            // unchanged.
            if (changed || restart) {
                rotation = 0.0f;
                scheduleNextFrame();
            }
        } else {
            unscheduleSelf(this);
        }
        return changed;
    }

    @Override
    public void start() {
        // Repeated calls while running do nothing, so no extra frames are queued.
        if (!running) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    public void stop() {
        // Clears the flag and removes the pending frame, so run is not called again until start or
        // setVisible schedules it.
        running = false;
        unscheduleSelf(this);
    }
}
