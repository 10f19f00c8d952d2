package com.bytedance.eark.helper.ddshare

import com.bytedance.ug.sdk.share.lark.a

/**
 * Declares nothing itself; behaviour comes entirely from the superclass.
 */
class LarkShareActivity : a()
