/*
 * Contract for a dialog that presents a ShareContent. showForContent displays it, and the callback
 * gets a success flag through onResult and a separate onDismiss.
 */
package com.bytedance.ug.sdk.share.dialog;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public interface ContentDialog {
    /**
     * @param callback 得到结果后的回调
     */
    void showForContent(ShareContent shareContent, ContentDialogCallback callback);

    void dismiss();

    boolean isShowing();

    void show();

    interface ContentDialogCallback {
        /**
         * content dialog操作的结果回调
         * @param isSuccess 是否成功
         */
        void onResult(boolean isSuccess);

        void onDismiss();
    }
}
