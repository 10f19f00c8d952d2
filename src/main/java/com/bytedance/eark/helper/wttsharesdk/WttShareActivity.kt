package com.bytedance.eark.helper.wttsharesdk

import com.bytedance.ug.sdk.share.sender.ToutiaoShareSender

/**
 * Declares no members; all behaviour comes from ToutiaoShareSender.
 */
class WttShareActivity: ToutiaoShareSender()
