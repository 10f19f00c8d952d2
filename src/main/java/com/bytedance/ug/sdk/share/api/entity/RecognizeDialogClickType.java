package com.bytedance.ug.sdk.share.api.entity;

/**
 * Which part of a token recognize dialog the user pressed.
 */
public enum RecognizeDialogClickType {
    CLICK_TYPE_USER_DETAIL, CLICK_TYPE_CLOSE, CLICK_TYPE_DETAIL
}
