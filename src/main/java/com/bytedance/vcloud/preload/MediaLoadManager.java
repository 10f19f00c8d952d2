package com.bytedance.vcloud.preload;

import android.util.Log;

import java.util.List;

/**
 * Preload Manager
 *
 */
public class MediaLoadManager implements IMediaLoadManager {
    private final static String TAG = "MediaLoadManager";

    /**
     * Native instance pointer passed to every native call. It stays 0 if the library fails to load
     * or _create returns 0. Then every method below does nothing, and getters return fixed
     * fallbacks.
     */
    private long mHandle = 0;
    /**
     * Java-side flag only. It stays false while the handle is 0, because start returns before
     * setting it.
     */
    private boolean mDidStart = false;
    final static public int MEDIALOAD_LOG_VERBOSE = 0;
    final static public int MEDIALOAD_LOG_DEBUG = 1;
    final static public int MEDIALOAD_LOG_INFO = 2;
    final static public int MEDIALOAD_LOG_WARN = 3;
    final static public int MEDIALOAD_LOG_ERROR = 4;
    final static public int MEDIALOAD_LOG_FATAL = 5;
    /**
     * Compile-time constant, so callers in other classes keep the old value until they are
     * rebuilt.
     */
    final static public int MEDIALOAD_LOG_LEVEL = MEDIALOAD_LOG_VERBOSE;

    /**
     * Create a MediaLoadManager
     *
     * @param mdl MDL interface for this MediaLoadManager
     */
    public MediaLoadManager(IMediaLoadMDL mdl) {
        // The library must be loaded before _create is called, or the native method cannot be
        // bound.
        PreloadJniLoader.loadLibrary();
        if (!PreloadJniLoader.isLibraryLoaded) {
            Log.i(TAG, "load library fail.");
            // Returning here leaves mHandle at 0, so the object is built but inert instead of
            // throwing.
            return;
        }

        // A 0 result from native code disables the manager the same way a failed library load
        // does.
        mHandle = this._create(mdl);
    }

    /**
     * Add a play task
     *
     * @param task the task media
     */
    public void addPlayTask(final MediaLoadTask task) {
        // Each public method checks the handle first, so native code never receives a 0 handle.
        if (0 == mHandle) {
            return;
        }
        this._addPlayTask(mHandle, task);
    }

    /**
     * Stop a play task
     *
     * @param task the task media
     */
    public void stopPlayTask(final MediaLoadTask task) {
        if (0 == mHandle) {
            return;
        }
        this._stopPlayTask(mHandle, task);
    }

    /**
     * set MDL, MDL can be null
     *
     * @param mdl MDL interface for this MediaLoadManager
     */
    public void setMDL(final IMediaLoadMDL mdl) {
        if (0 == mHandle) {
            return;
        }
        // A null MDL is passed through to native code as is.
        this._setMDL(mHandle, mdl);
    }

    /**
     * Add a Media Scene
     *
     * @param scene scene name
     */
    public void createScene(final String scene) {
        if (0 == mHandle) {
            return;
        }
        this._createScene(mHandle, scene);
    }

    /**
     * Destroy a Media Scene
     */
    public void destroyScene(final String scene) {
        if (0 == mHandle) {
            return;
        }
        this._destroyScene(mHandle, scene);
    }

    /**
     * Set Current Preload Scene
     *
     * @param scene scene name
     */
    public void moveToScene(final String scene) {
        if (0 == mHandle) {
            return;
        }
        this._moveToScene(mHandle, scene);
    }

    /**
     * Order Media List
     *
     * @param scene the medias of the scene will be ordered
     */
    public List<IMediaLoadMedia> orderMediaList(final String scene) {
        if (0 == mHandle) {
            // Returns null rather than an empty list when there is no native instance, so callers
            // must check for it.
            return null;
        }
        return this._orderMediaArray(mHandle, scene);
    }

    /**
     * Add a media
     *
     * @param media new media
     * @param scene the scene will add the media
     */
    public void addMedia(final IMediaLoadMedia media, final String scene) {
        if (0 == mHandle) {
            return;
        }
        this._addMedia(mHandle, media, scene);
    }

    /**
     * Remove a media
     *
     * @param media the media will remove
     * @param scene the scene will remove the media
     */
    public void removeMedia(final IMediaLoadMedia media, final String scene) {
        if (0 == mHandle) {
            return;
        }
        this._removeMedia(mHandle, media, scene);
    }

    /**
     * Remove All Medias
     *
     * @param scene  all medias in this scene will remove
     * @param status this indicates the Media load status, the medias
     *               which match the state would be removed
     */
    public void removeAllMedia(final String scene, final int status) {
        if (0 == mHandle) {
            return;
        }
        this._removeAllMedia(mHandle, scene, status);
    }

    /**
     * Used to notify media Id change event
     *
     * @param oldKey The old media Id
     * @param newKey The new media Id
     */
    public void updatePreloadTaskKey(final String oldKey, final String newKey) {
        if (0 == mHandle) {
            return;
        }
        // The keys are forwarded in old, new order to a native method with a different name.
        this._updatePreloadTaskMedia(mHandle, oldKey, newKey);
    }

    /**
     * Used to notify the currently played source
     *
     * @param key The preload
     */
    public void playSource(String key) {
        if (0 == mHandle) {
            return;
        }

        this._playSource(mHandle, key);
    }

    /**
     * Used to notify preload play stall ...
     */
    public void playerStall() {
        if (0 == mHandle) {
            return;
        }

        this._playerStall(mHandle);
    }

    /**
     * Used to notify preload task progress
     *
     * @param key   current preload media
     * @param count preload count
     */
    public void loadProgress(String key, int count) {
        if (0 == mHandle) {
            return;
        }

        this._loadProgress(mHandle, key, count);
    }

    /**
     * Used to notify preload task failure
     *
     * @param key   current preload media
     * @param count preload count
     */
    public void loadFail(String key, int count) {
        if (0 == mHandle) {
            return;
        }

        this._loadFail(mHandle, key, count);
    }

    /**
     * Add Preload Load Strategy
     *
     * @param strategy Preload loadStrategy ...
     */
    public void setLoadStrategy(IMediaLoadStrategy strategy) {
        if (0 == mHandle) {
            return;
        }

        this._setLoadStrategy(mHandle, strategy);
    }

    /**
     * Get Preload Load Strategy
     */
    public IMediaLoadStrategy getLoadStrategy() {
        if (0 == mHandle) {
            // Returns null when there is no native instance, even if a strategy was passed to
            // setLoadStrategy earlier.
            return null;
        }

        return this._getLoadStrategy(mHandle);
    }

    /**
     * Set Preload State Supplier
     *
     * @param supplier preload state supplier
     */
    public void setStateSupplier(IMediaLoadStateSupplier supplier) {
        if (0 == mHandle) {
            return;
        }
        this._setStateSupplier(mHandle, supplier);
    }

    /**
     * Get Preload State Supplier
     */
    public IMediaLoadStateSupplier getStateSupplier() {
        if (0 == mHandle) {
            return null;
        }

        return this._getStateSupplier(mHandle);
    }

    /**
     * Set timer interval ms
     *
     * @param ms milliseconds
     */
    public void setIntervalMS(int ms) {
        if (0 == mHandle) {
            return;
        }

        this._setIntervalMS(mHandle, ms);
    }

    /**
     * Get timer interval ms
     *
     * @return timer interval when manager start work.
     */
    public int getIntervalMS() {
        if (0 == mHandle) {
            // Fixed 500 ms fallback. setIntervalMS also does nothing without a handle, so a value
            // set earlier is not returned.
            return 500;
        }

        return this._getIntervalMS(mHandle);
    }

    /**
     * Set integer value of options
     *
     * @param key   key
     * @param value value
     */
    public void setIntOption(int key, int value) {
        if (0 == mHandle) {
            return;
        }

        this._setIntValue(mHandle, key, value);
    }

    /**
     * Start Working Thread
     */
    public void start() {
        if (0 == mHandle) {
            return;
        }
        this._start(mHandle);

        // Set only after the native start returns, and only when a handle exists.
        mDidStart = true;
    }

    /**
     * Stop Working Thread ...
     */
    public void stop() {
        if (0 == mHandle) {
            return;
        }
        this._stop(mHandle);

        // Cleared only when a handle exists; without one the flag was never set.
        mDidStart = false;
    }

    /**
     * get Running State
     *
     * @return running state
     */
    public boolean isRunning() {
        // Reports the last start or stop made through this object, not the state of the native
        // thread.
        return mDidStart;
    }

    /**
     * set preload task probe type
     *
     * @param type preload task probe type
     */
    public void setProbeType(int type) {
        if (0 == mHandle) {
            return;
        }
        this._setProbeType(mHandle, type);
    }

    /**
     * get preload task probe type
     */
    public int getProbeType() {
        if (0 == mHandle) {
            // Probe type 0 is the fallback when there is no native instance.
            return 0;
        }
        return this._getProbeType(mHandle);
    }

    /**
     * set current play task percent of preload
     *
     * @param per after change
     */
    public void setPlayTaskProgress(float per) {
        if (0 == mHandle) {
            return;
        }
        this._setPlayTaskProgress(mHandle, per);
    }

    /**
     * get current play task percent of preload
     *
     * @return current percent of preload
     */
    public float getPlayTaskProgress() {
        if (0 == mHandle) {
            // Reports 1 without a native instance; setPlayTaskProgress is ignored in that case
            // too.
            return 1;
        }
        return this._getPlayTaskProgress(mHandle);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (0 != mHandle) {
                this._release(mHandle);
                mHandle = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Create a new MediaLoadManager
     *
     * @param mdl MDL interface for this MediaLoadManager
     * @return The handle of MediaLoadManager
     */
    private native long _create(IMediaLoadMDL mdl);

    /**
     * Release MediaLoadManager
     *
     * @param handle MediaLoadManager handle
     */
    private native void _release(long handle);

    private native void _createScene(long handle, String scene);

    private native void _destroyScene(long handle, String scene);

    private native void _moveToScene(long handle, String scene);

    private native List<IMediaLoadMedia> _orderMediaArray(long handle, String scene);

    private native void _addMedia(long handle, IMediaLoadMedia media, String scene);

    private native void _updatePreloadTaskMedia(long handle, String oldKey, String newKey);

    private native void _playSource(long handle, String key);

    private native void _playerStall(long handle);

    private native void _loadProgress(long handle, String key, int count);

    private native void _loadFail(long handle, String key, int count);

    private native void _removeMedia(long handle, IMediaLoadMedia media, String scene);

    private native void _removeAllMedia(long handle, String scene, int status);

    private native void _setLoadStrategy(long handle, IMediaLoadStrategy strategy);

    private native IMediaLoadStrategy _getLoadStrategy(long handle);

    private native void _setStateSupplier(long handle, IMediaLoadStateSupplier supplier);

    private native IMediaLoadStateSupplier _getStateSupplier(long handle);

    private native void _setIntervalMS(long handle, int ms);

    private native int _getIntervalMS(long handle);

    private native void _setIntValue(long handle, int key, int value);

    private native void _setMDL(long handle, IMediaLoadMDL mdl);

    private native void _start(long handle);

    private native void _stop(long handle);

    private native void _setProbeType(long handle, int type);

    private native int _getProbeType(long handle);

    private native void _setPlayTaskProgress(long handle, float per);

    private native float _getPlayTaskProgress(long handle);

    private native void _addPlayTask(long handle, final MediaLoadTask task);

    private native void _stopPlayTask(long handle, final MediaLoadTask task);
}
