/*
 * Subclasses DingDingShareActivity without adding or overriding anything.
 */
package com.bytedance.eark.helper.ddshare

import com.bytedance.ug.sdk.share.channel.dingding.activity.DingDingShareActivity

class DDShareActivity : DingDingShareActivity()
