/*
 * Serves the share SDK's network hook with plain HttpURLConnection calls against the host from
 * getHost. GET makes the request but always answers with a fixed panel configuration JSON, whether
 * the server replies or the connection fails. POST writes the JSON body and returns the raw
 * response text. Both paths read response bodies through readStream.
 */
package com.bytedance.eark.helper.init

import com.bytedance.ug.sdk.share.host.depend.NetworkClient
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class ShareHttpClient : NetworkClient {
    /**
     * Every throwable maps to 0 without being inspected.
     */
    override fun checkResponseException(e: Throwable): Int {
        return 0
    }

    override fun get(type: Int, strUrl: String): String {
        val url = URL(strUrl)
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.requestMethod = "GET"

        connection.setRequestProperty("Charset", "UTF-8")
        try {
            connection.connect()
            // The response text is read and then dropped; the value returned below does not depend
            // on it.
            readStream(connection.inputStream)
        } catch (e: Exception) {
            // 为防止请求失败，做兜底处理
            """{"data":{"ak_share":"","panel_list":[{"channel_list":["feishu","wechat","moments","qq","qzone","toutiao","dingding","copy_link","sys_share"],"filtered_channel_list":[],"panel_id":"2992_link_2"}],"settings":{"album_parse_switch":1,"hidden_mark_parse_switch":1,"qrcode_parse_switch":1,"token_parse_switch":1},"share_list":{},"token_reg":"(€[0-9A-Za-z]{5}€[0-9A-Za-z]{6}€|€[0-9A-Za-z]{8}€[0-9A-Za-z]{3}€|(https?://(m.toutiao.com|m.toutiaocdn.com|m.toutiaocdn.cn|m.toutiaolite.com|m.toutiaoimg.cn|www.toutiao.com|t.jinritoutiao.js.cn|m.toutiaolite.com|m.pstatp.com|m.365yg.com|www.wukong.com|weitoutiao.zjurl.cn).*$))"},"err_no":0,"err_tips":"success"}""".replace("\\", "")
        }
        // the fixed panel configuration is returned whatever the request gave
        return """{"data":{"ak_share":"","panel_list":[{"channel_list":["feishu","wechat","moments","qq","qzone","toutiao","dingding","copy_link","sys_share","sms"],"filtered_channel_list":[],"panel_id":"2992_link_2"}],"settings":{"album_parse_switch":1,"hidden_mark_parse_switch":1,"qrcode_parse_switch":1,"token_parse_switch":1},"share_list":{},"token_reg":"(€[0-9A-Za-z]{5}€[0-9A-Za-z]{6}€|€[0-9A-Za-z]{8}€[0-9A-Za-z]{3}€|(https?://(m.toutiao.com|m.toutiaocdn.com|m.toutiaocdn.cn|m.toutiaolite.com|m.toutiaoimg.cn|www.toutiao.com|t.jinritoutiao.js.cn|m.toutiaolite.com|m.pstatp.com|m.365yg.com|www.wukong.com|weitoutiao.zjurl.cn).*$))"},"err_no":0,"err_tips":"success"}""".replace("\\", "")
    }

    override fun post(type: Int, strUrl: String, json: JSONObject): String {
        val url = URL(strUrl)
        (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            // The request has a body, so the connection must allow output.
            doOutput = true
            // Redirects are not followed, so a 3xx answer is not replaced by the redirect target's
            // response.
            instanceFollowRedirects = false
            connectTimeout = 3000
            setRequestProperty("Charset", "UTF-8")
            setRequestProperty("Content-Type", "application/json")
            val postData = json.toString()
            // The body is written and the writer closed before inputStream is read, because the
            // request has to be sent before a response exists; println also appends a line
            // separator after the JSON.
            PrintWriter(OutputStreamWriter(outputStream, "utf-8"))
                .apply {
                    println(postData)
                    flush()
                    close()
                }
            return readStream(inputStream)
        }
    }

    override fun getHost(): String {
        return "https://i.snssdk.com"
    }

    companion object {
        /**
         * Copies the stream in 1024-byte chunks until read returns 0 or -1, then closes it and
         * decodes the bytes with the platform default charset.
         */
        private fun readStream(inputStream: InputStream): String {
            val buffer = ByteArray(1024)
            val baos = ByteArrayOutputStream()
            var len = 0
            while ((inputStream.read(buffer)).also { len = it } > 0) {
                baos.write(buffer, 0, len)
            }
            inputStream.close()
            val data = baos.toByteArray()
            return String(data)
        }
    }
}
