package com.bytedance.news.preload.cache

/**
 * One row of the template table. The Java side names the columns after the request it caches:
 * main key = template id, mode = tag, url = key, body = request key.
 */
class CacheEntry(
    val requestKey: String,
    val templateId: String,
    val tag: String,
    val key: String,
    val expireTime: Long
) {
    fun getUrl(): String = key

    fun getMode(): String = tag

    fun getMainKey(): String = templateId

    fun getBody(): String = requestKey
}
