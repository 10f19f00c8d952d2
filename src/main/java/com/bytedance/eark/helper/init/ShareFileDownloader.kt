/*
 * Implements the share SDK's download hook in two ways. dispatchWithCallback builds a task from
 * the URL, file name and path, then routes its events to the caller's listener. dispatch passes
 * only the URL and directory to g_2 and reports nothing back.
 */
package com.bytedance.eark.helper.init

import android.app.Application
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.base.callback.DownloadListener
import com.bytedance.ug.sdk.share.host.depend.ShareDispatcher
import com.ss.android.socialbase.downloader.downloader.g_2

/**
 * Downloads shared files through the socialbase downloader.
 *
 */
class ShareFileDownloader(private val application: Application) : ShareDispatcher {

    override fun dispatchWithCallback(
        shareContent: ShareContent, fileName: String,
        filePath: String, downloadUrl: String,
        listener: DownloadListener
    ) {
        val task = g_2.n(application)
        task.f0(downloadUrl)
        task.H(fileName)
        task.W(filePath)
        task.U(5)
        // The listener is reached only through this adapter, so its calls follow the adapter's
        // mapping.
        task.B(DownloadCallbackAdapter(listener))
        task.f()
    }

    override fun dispatch(
        shareContent: ShareContent, fileName: String,
        fileDir: String, downloadUrl: String
    ) {
        // The id returned by d goes straight to a on a second h lookup.
        val taskId = g_2.h(application).d(downloadUrl, fileDir)
        g_2.h(application).a(taskId)
    }

}
