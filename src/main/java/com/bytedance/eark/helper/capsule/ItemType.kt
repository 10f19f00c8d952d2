/*
 * Identifies which custom selection-menu entry was tapped in CapsuleWebView.
 */
package com.bytedance.eark.helper.capsule

enum class ItemType {
    COPY,COMMENT
}
