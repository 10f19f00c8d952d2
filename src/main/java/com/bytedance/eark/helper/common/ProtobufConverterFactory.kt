/*
 * Converts protobuf nano messages for request and response bodies and, in a(chain), adds an
 * x-tt-env value taken from Flutter preferences. Both converters accept only a plain Class
 * extending MessageNano and return null for anything else. The preference is read on each call, so
 * a value changed on the Flutter side applies to the next request.
 */
package com.bytedance.eark.helper.common

import com.bytedance.eark.helper.EnvConfig
import com.bytedance.eark.helper.NetType
import com.bytedance.retrofit2.b0.a
import com.bytedance.retrofit2.c0.e_2
import com.bytedance.retrofit2.c0.g_2
import com.bytedance.retrofit2.c0.h
import com.bytedance.retrofit2.f_2
import com.bytedance.retrofit2.q
import com.bytedance.retrofit2.v
import com.bytedance.retrofit2.z.b
import com.google.protobuf.nano.MessageNano
import java.lang.reflect.Type

/**
 * 添加了下固定请求头的参数
 */
object ProtobufConverterFactory : com.bytedance.retrofit2.f_2.a(), a {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: q
    ): f_2<MessageNano, h>? {
        // Generic types are not Class instances, so they also get null.
        return if (type is Class<*> && MessageNano::class.java.isAssignableFrom(
                type
            )
        ) {
            f_2<MessageNano, h> { value ->
                e_2("application/x-protobuf", MessageNano.toByteArray(value))
            }
        } else null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: q
    ): f_2<g_2, MessageNano>? {
        return if (type is Class<*> && MessageNano::class.java.isAssignableFrom(
                type
            )
        ) {
            // The message class needs a public no-argument constructor, since newInstance makes an
            // empty message that mergeFrom then fills from the bytes of e().
            f_2<g_2, MessageNano> { value ->
                val protoBean =
                    (type as Class<*>).newInstance() as MessageNano
                MessageNano.mergeFrom(
                    protoBean,
                    (value as e_2).e()
                )
            }
        } else null
    }


    override fun a(chain: a.a_2): v<*> {
        val srcReq = chain.S()

        // Only BOE builds read the preference; other net types give an empty name and the request
        // passes through unchanged.
        val envName = when (EnvConfig.netType) {
            NetType.BOE -> getFlutterPreference("debug_x-tt-env")
            else -> ""
        }

        if (envName.isNotEmpty()) {
            val req =
                srcReq.E().b(srcReq.s().plus(b("x-tt-env", envName))).a()
            return chain.b(req)
        }
        return chain.b(srcReq)
    }
}
