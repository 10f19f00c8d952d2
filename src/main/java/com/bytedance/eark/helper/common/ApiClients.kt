/*
 * Defines two shared clients on two base URLs, each given ProtobufConverterFactory as its last
 * argument.
 */
package com.bytedance.eark.helper.common

import com.bytedance.retrofit2.q
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.Gson

val apiRetrofit: q = RetrofitUtils.g(
    "https://api.school.example",
    listOf(ProtobufConverterFactory),
    ProtobufConverterFactory
)!!

/**
 * Unlike apiRetrofit, this one passes null where the factory list goes.
 */
val sdkRetrofit: q = RetrofitUtils.g(
    "https://sdk.vendor.example",
    null,
    ProtobufConverterFactory
)!!

private val gson = Gson()

private val keptMethodNames = arrayOf("getCachedSize", "getClass", "getSerializedSize")
