/*
 * Subclasses the Lark share SDK activity under a local name, adding nothing.
 */
package com.bytedance.eark.helper.ddshare

import com.bytedance.ug.sdk.share.lark.LarkShareActivity as BaseLarkShareActivity

class LarkShareActivity : BaseLarkShareActivity()
