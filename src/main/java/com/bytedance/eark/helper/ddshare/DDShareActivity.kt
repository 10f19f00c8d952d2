package com.bytedance.eark.helper.ddshare

import com.bytedance.ug.sdk.share.channel.dingding.activity.a

/**
 * Declares nothing itself; behaviour comes entirely from the superclass.
 */
class DDShareActivity : a()
