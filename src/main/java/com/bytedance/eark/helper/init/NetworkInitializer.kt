/*
 * Sets up the account network layer. It registers a BOE environment check, adds TokenInterceptor
 * to Retrofit and installs ApiConfig. It then builds a config with 600000, a flag and an allowed
 * host list, and passes it to f.h.a.l.d_2 with App.sApp. ApiConfig supplies DOMAIN as the host and
 * an AccountHttpClient that turns account requests into NetworkHelper calls and HTTP failures into
 * integer codes.
 */
package com.bytedance.eark.helper.init

import android.content.Context
import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.EnvConfig
import com.bytedance.eark.helper.NetType
import com.bytedance.eark.helper.account.NetworkHelper
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.c0.h
import com.bytedance.retrofit2.c0.i
import com.bytedance.ttnet.utils.RetrofitUtils

const val DOMAIN = "api.learning-platform.example"

object NetworkInitializer {

    private fun isBoeEnvironment(): Boolean {
        return EnvConfig.netType == NetType.BOE
    }

    fun init() {
        // Passes a lambda rather than a value, so EnvConfig.netType is read each time the check is
        // invoked.
        f.h.a.d.c.e { isBoeEnvironment() }

        RetrofitUtils.a(com.ss.android.account.token.TokenInterceptor())
        val apiConfig = ApiConfig()
        f.h.a.d.c.d(apiConfig)

        val config = f.h.a.l.b();

        // 10 * 60 * 1000L evaluates to 600000, and the L makes the multiplication Long.
        config.j(10 * 60 * 1000L)
        config.i(true)
        val allowedDomain = java.util.Arrays.asList("sdk-gateway.example", "corp-internal.example", "corp-portal.example")
        // Only these three hosts go into the list given to the config.
        config.a(allowedDomain)

        // App.sApp must already be set when init runs.
        f.h.a.l.d_2.c(App.sApp, config);
        f.h.a.l.d_2.e(true);
    }

    class ApiConfig : f.h.a.b {

        override fun a(): String {
            return DOMAIN
        }

        override fun b(): Boolean {
            return false
        }

        override fun c(): com.bytedance.sdk.account.AccountApi {
            return AccountHttpClient()
        }

        override fun d(): Context {
            return App.sApp
        }

        override fun e(): Boolean {
            return true
        }

        override fun f(): Boolean {
            return false
        }

        class AccountHttpClient : com.bytedance.sdk.account.AccountApi {
            override fun fetch(maxLength: Int, url: String?): String {
                return NetworkHelper.get(maxLength, url)

            }

            override fun fetchWithParams(maxLength: Int, url: String?, params: MutableMap<String, String>?): String {
                // Each string value is wrapped in an i, stored as h, because postMultiPart takes a
                // map of h. A null params map sends an empty map.
                var newParams: MutableMap<String, h> = mutableMapOf<String, h>()
                if (params != null) {
                    for (key in params.keys) {
                        newParams[key] = i(params[key])
                    }
                }
                return NetworkHelper.postMultiPart(maxLength, url, newParams)
            }

            override fun postWithParams(maxLength: Int, url: String?, postParams: MutableMap<String, String>?, name: String?, filePath: String?): String {
                // postParams goes through unchanged, and the last argument is null.
                return NetworkHelper.postFile(maxLength, url, name, filePath, postParams, null)
            }

            override fun mapError(context: Context?, throwable: Throwable?): Int {
                // HTTP 503 maps to -19 and any other HttpResponseException to -16, e.g. 404 gives
                // -16. Any other throwable, including null, gives 0.
                if (throwable is HttpResponseException) {
                    return if (throwable.statusCode == 503) {
                        -19
                    } else -16
                }
                return 0
            }

        }

    }

}
