/*
 * Draws a circular progress ring around a centred percentage label. The label is a child TextView
 * added at construction. The ring is painted in dispatchDraw after the children, using bounds
 * computed in onSizeChanged and the value stored by setProgress. setProgress also updates the
 * label text and requests a redraw. Progress is read as a percentage: 0 draws no arc and 100 draws
 * a full circle.
 */
package com.bytedance.ug.sdk.share.impl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.share_ui.R;

import java.util.Locale;

public class DownloadProgressView extends LinearLayout {

    private Paint paint;
    private float strokeWidth;
    private Path arcPath;

    private int viewHeight;
    private int viewWidth;
    private RectF arcBounds;

    private int progress;
    private TextView progressText;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        progress = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final int foreColor = Color.rgb(0xff, 0xff, 0xff);
        paint.setColor(foreColor);
        paint.setStyle(Paint.Style.STROKE);
        // Converts 2dp to pixels; for example, on a display with density 3 the stroke is 6px wide.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.f,
                getContext().getResources().getDisplayMetrics());
        paint.setTypeface(Typeface.DEFAULT);

        arcPath = new Path();

        progressText = new TextView(getContext());
        progressText.setId(R.id.share_download_progress_view_text);
        progressText.setBackgroundColor(0x00000000);
        progressText.setGravity(Gravity.CENTER);
        progressText.setTextColor(foreColor);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(progressText, lp);

        progressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // start the arc at the top of the view
        canvas.rotate(-90.f, viewWidth >> 1, viewHeight >> 1);

        arcPath.reset();
        // Converts the percentage to a sweep in degrees; for example, 25 gives 90 and 100 gives
        // 360.
        arcPath.arcTo(arcBounds, 0, 360 * progress / 100f);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(arcPath, paint);

        // rounded caps at both ends of the arc
        paint.setStrokeWidth(strokeWidth / 2f);
        paint.setStyle(Paint.Style.FILL);
        // This fixed dot sits at the middle of the right edge, which is angle 0. After the -90
        // rotation that point is the top of the view, where the arc starts, so it rounds the arc's
        // starting end.
        canvas.drawCircle(viewWidth - strokeWidth / 2f, (viewHeight >> 1), strokeWidth / 2, paint);

        // progress/50 times PI equals progress percent of a full turn in radians; for example, 25
        // gives PI/2, which matches the arc's end. The point lies on the ellipse inset by half the
        // stroke, which is the centreline of the stroke, so the dot rounds the arc's moving end.
        double radian = Math.PI * progress / 50;
        float circlePX = (float) (viewWidth / 2 + (viewWidth / 2 - strokeWidth / 2) * Math.cos(radian));
        float circlePY = (float) (viewHeight / 2 + (viewHeight / 2 - strokeWidth / 2) * Math.sin(radian));
        canvas.drawCircle(circlePX, circlePY, strokeWidth / 2f, paint);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (arcBounds == null) {
            // Insets the rectangle by half the stroke on every side so the stroke is drawn fully
            // inside the view.
            arcBounds = new RectF(strokeWidth / 2f, strokeWidth / 2f, viewWidth - strokeWidth / 2f, viewHeight - strokeWidth / 2f);
        }
        // The inset bounds are strokeWidth narrower than the view, so with a positive stroke this
        // test passes on each size change and the bounds follow the new size.
        if (arcBounds.width() != viewWidth || arcBounds.height() != viewHeight) {
            arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, viewWidth - strokeWidth / 2f, viewHeight - strokeWidth / 2f);
        }
    }

    public void setProgress(int progress) {
        // An unchanged value returns early, which skips the text update and the redraw.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        progressText.setText(String.format(Locale.getDefault(), "%d%%", this.progress));
        invalidate();
    }
}
