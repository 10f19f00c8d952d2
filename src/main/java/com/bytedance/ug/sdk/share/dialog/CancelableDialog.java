package com.bytedance.ug.sdk.share.dialog;

import android.content.DialogInterface;

/**
 * Basic dialog Interface
 */
public interface CancelableDialog {

    /**
     * 设置弹窗类型
     * @param dialogType 弹窗类型
     */
    void setDialogType(int dialogType);

    /**
     * Dismiss this dialog
     */
    void dismiss();

    /**
     * 监听弹窗的取消事件
     * @param listener callback
     */
    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    /**
     * Show this dialog
     */
    void show();

}
