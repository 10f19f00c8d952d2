package com.bytedance.eark.helper.common

object Logger2 {
// Logging is currently a no-op.
fun log(msg: String) {
}
}
