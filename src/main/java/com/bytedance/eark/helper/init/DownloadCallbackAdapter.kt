/*
 * Adapts the download callbacks it overrides to the share SDK's DownloadListener, passing start,
 * progress, success, failure and cancel on to the listener. First start, retry, retry delay, first
 * success and prepare have no listener counterpart and are left empty.
 */
package com.bytedance.eark.helper.init

import com.bytedance.ug.sdk.share.base.callback.DownloadListener
import com.ss.android.socialbase.downloader.b.t
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

//分享下载回调
class DownloadCallbackAdapter(private val listener: DownloadListener) : t {
    override fun onFirstStart(entity: DownloadInfo) {

    }

    override fun onStart(entity: DownloadInfo) {
        listener.onStart()
    }

    override fun onRetry(entity: DownloadInfo, e: BaseException) {

    }

    override fun onProgress(entity: DownloadInfo) {
        // Multiplying by 100 before dividing yields a whole percentage; for example, 250 and 1000
        // give 25.
        val progress = (entity.K() * 100 / entity.n0()).toInt()
        listener.onProgress(progress)
    }

    override fun onSuccessed(entity: DownloadInfo) {
        listener.onSuccess()
    }

    override fun onRetryDelay(entity: DownloadInfo, e: BaseException) {

    }

    override fun onFailed(entity: DownloadInfo, e: BaseException) {
        listener.onFailed(e)
    }

    override fun onFirstSuccess(entity: DownloadInfo) {

    }

    override fun onPause(entity: DownloadInfo) {
        listener.onStart()
    }

    override fun onCanceled(entity: DownloadInfo) {
        listener.onCanceled()
    }

    override fun onPrepare(entity: DownloadInfo) {

    }

}
