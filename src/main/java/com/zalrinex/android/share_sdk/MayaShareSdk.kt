/*
 * Routes a share request to the delegate that initSdk stores, so initSdk must succeed first. share
 * then checks the install state, a version number in another app's activity metadata, and the
 * content's own arguments. Any failed check reports onShareFailed to the passed callback. A
 * callback that passes is kept in shared object state for getCallback, and it is cleared on
 * destroy when the context has a lifecycle.
 */
package com.zalrinex.android.share_sdk

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.zalrinex.android.share_sdk.delegate.ShareDelegate
import com.zalrinex.android.share_sdk.factory.ShareClientFactory
import com.zalrinex.android.share_sdk.entity.MayaMediaShareContent

object MayaShareSdk {

    /**
     * Null until initSdk passes validation, so isAppInstalled and canShare return false before
     * then.
     */
    private var delegate: ShareDelegate? = null
    /**
     * Set only by a successful initSdk; a later failing call leaves both this flag and the
     * delegate as they were.
     */
    private var initialized: Boolean = false
    /**
     * Holds the callback of the latest share that passed every check; each such share overwrites
     * it.
     */
    private var callback: ShareCallback? = null

    fun getCallback(): ShareCallback? = callback

    @JvmStatic
    fun initSdk(appId: String?, isInternal: Boolean): Boolean {
        if (PackageNameValidator.isValid(appId)) {
            delegate = ShareClientFactory.init(appId!!, isInternal)
            initialized = true
            return true
        } else {
            return false
        }
    }

    @JvmStatic
    fun canShare(context: Context): Boolean {
        if (!isAppInstalled(context)) return false
        if (!isShareApiSupported(context)) return false
        return delegate?.isSupported(context).let { it ?: false }
    }

    @JvmStatic
    fun share(context: Context, shareContent: MayaMediaShareContent, shareCallback: ShareCallback?) {
        // Early failures notify only the passed callback and leave the stored one untouched.
        if (!initialized) {
            shareCallback?.onShareFailed()
            return
        }

        if (!canShare(context)) {
            Log.d("MayaShareSdk", "maya share not support this api")
            shareCallback?.onShareFailed()
            return
        }

        if (!shareContent.checkArgs()) {
            Log.d("MayaShareSdk", "check args error")
            shareCallback?.onShareFailed()
            return
        }
        this.callback = shareCallback
        // Each passing share adds a new observer, so repeated shares on one owner register
        // several.
        observeLifecycle(context)
        delegate?.share(context, shareContent)
    }

    @JvmStatic
    fun isAppInstalled(context: Context): Boolean {
        return delegate?.isInstalled(context).let { it ?: false }
    }

    @JvmStatic
    fun isShareApiSupported(context: Context): Boolean {
        try {
            // If this activity is absent, getActivityInfo throws and the catch below turns that
            // into false.
            val componentName =
                ComponentName("my.maya.android", "com.android.maya.business.share.api.MayaShareEntryActivity")
            val activityInfo = context.packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            // A null metadata bundle gives null here, which counts as 0 below.
            val shareApiVersion = activityInfo?.metaData?.getInt("maya_share_sdk_support_version")
            //version must be at least 20190301
            return (shareApiVersion ?: 0) >= 20190301
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    //如果context是lficycyleOwner,当其lifecycle回调时，对callback进行回收
    //其他情况时，由调用者进行回收
    private fun observeLifecycle(context: Context) {
        if (context is LifecycleOwner) {
            val lifecycleOwner: LifecycleOwner = context as LifecycleOwner
            val lifecycleObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onLifecycleDestroy() {

                    this@MayaShareSdk.callback?.let {
                        this@MayaShareSdk.callback = null
                    }
                    // Removing itself means this observer runs at most once.
                    lifecycleOwner.lifecycle.removeObserver(this)
                }
            }
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }
    }

}
