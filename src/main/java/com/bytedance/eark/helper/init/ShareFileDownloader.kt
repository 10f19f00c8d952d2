package com.bytedance.eark.helper.init

import android.app.Application
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.b.a.e_2
import com.bytedance.ug.sdk.share.b.b.d_2
import com.ss.android.socialbase.downloader.downloader.g_2

/**
 * Downloads shared files through the socialbase downloader.
 *
 */
class ShareFileDownloader(private val application: Application) : d_2 {

    override fun a(
        shareContent: ShareContent, fileName: String,
        filePath: String, downloadUrl: String,
        listener: e_2
    ) {
        // Each call builds a fresh task from the application context. Every setting below is
        // applied before f() starts it.
        val task = g_2.n(application)
        task.f0(downloadUrl)
        task.H(fileName)
        task.W(filePath)
        task.U(5)
        task.B(DownloadCallbackAdapter(listener))
        task.f()
    }

    override fun b(
        shareContent: ShareContent, fileName: String,
        fileDir: String, downloadUrl: String
    ) {
        // The id is derived from the URL and directory, so both must match the pair the download
        // was created with.
        val taskId = g_2.h(application).d(downloadUrl, fileDir)
        g_2.h(application).a(taskId)
    }

}
