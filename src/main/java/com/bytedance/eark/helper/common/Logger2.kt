package com.bytedance.eark.helper.common

// Logging is currently a no-op.
inline fun log(msg: String) {
}
