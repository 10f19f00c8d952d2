/*
 * Uploads local images and returns their store URIs, using a cached upload token from
 * CollectionApi. uploadImages suspends until the listener reports status 0, filling URIs by file
 * index as each file finishes; two volatile fields hold the token cache across calls.
 */
package com.bytedance.eark.helper.imagex

import com.bytedance.eark.helper.common.apiRetrofit
import com.bytedance.eark.helper.common.logDebug
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import com.ss.ttuploader.UploadEventManager
import com.tt.ek.collection_api.CollectionApi
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A lastTokenTime of 0 forces the next fetch to go to the network.
 */
@Volatile
private var lastTokenTime: Long = 0
@Volatile
private var cachedToken = ""

suspend fun uploadImages(vararg paths: String): Array<String> {
    return suspendCoroutine { continuation ->
        val token = fetchImageXToken()
        // Without a token nothing is uploaded and the caller gets an empty array, not one entry
        // per path.
        if (token.isNullOrEmpty()) {
            continuation.resume(emptyArray())
        } else {
            try {
                val tTImageXUploader =
                    TTImageXUploader().apply {
                        setUploadToken(token)
                        setFilePath(paths.size, paths)
                        setImageUploadDomain("vod.bytedanceapi.com")
                        setSliceReTryCount(1)
                        setFileRetryCount(1)
                        setSocketNum(1)
                        setSliceTimeout(10)
                    }
                // A file that never reports status 3 keeps "" in its slot.
                val urls = Array(paths.size) { "" }
                tTImageXUploader.setListener(object : TTImageXUploaderListener {
                    override fun onNotify(status: Int, index: Long, info: TTImageXInfo) {
                        if (status == 3) {
                            // One file is done: remember its store URI at its index.
                            val fileIndex = info.mFileIndex
                            val fileKey = info.mStoreUri
                            urls[fileIndex] = fileKey
                        } else if (status == 0) {
                            // Status 0 ends the run: pending image events are popped and the
                            // uploader closed before resuming with whatever slots were filled.
                            UploadEventManager.instance.popAllImageEvents()
                            tTImageXUploader.close()

                            // Force a token refresh next time if any file got no URI.
                            if (urls.any { it.isEmpty() }) {
                                lastTokenTime = 0L
                            }
                            continuation.resume(urls)
                        }
                    }
                })
                tTImageXUploader.start()
            } catch (e: Exception) {
                continuation.resume(emptyArray())
            }
        }
    }
}

private fun fetchImageXToken(): String? {
    val timeNow = System.currentTimeMillis()
    // The cached token is reused while under 50*60*1000 = 3,000,000 ms have passed since it was
    // stored.
    return if (timeNow - lastTokenTime < 50 * 60 * 1000) {
        cachedToken
    } else {
        val collectionApi = apiRetrofit.e(CollectionApi::class.java)!!
        val request = collectionApi.ImageXToken()
        val resultStatus = try {
            val response = request.T()
            // If response.e() is false or the call throws, resultStatus is null and the cache is
            // left alone.
            if (response.e()) {
                response.a()
            } else null
        } catch (e: Exception) {
            logDebug("NanoFactory - $e")
            null
        }
        val token = resultStatus?.token
        // Only a non-empty token updates both fields, so a failed fetch is retried on the next
        // call.
        if (!token.isNullOrEmpty()) {
            cachedToken = token
            lastTokenTime = timeNow
        }
        token
    }
}
