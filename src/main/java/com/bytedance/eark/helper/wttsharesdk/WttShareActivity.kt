package com.bytedance.eark.helper.wttsharesdk

import com.bytedance.ug.sdk.share.impl.ui.base.BaseShareActivity

/**
 * Declares no members; all behaviour comes from BaseShareActivity.
 */
class WttShareActivity: BaseShareActivity()
