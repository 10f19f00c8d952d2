package com.bytedance.ug.sdk.share.dialog;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Callbacks of picking images
 */
public interface ImageSelectCallbacks {

    /**
     * Gets the picker outcome; the list belongs to the selection reported with the flag.
     */
    interface ImageSelectCallback {
        /**
         * @param isSelected   是否已经选择图片
         * @param selectedUris 选择的图片url list
         */
        void onImagesSelected(boolean isSelected, ArrayList<Uri> selectedUris);

        /**
         * Called when the picker closes, apart from the selection result.
         */
        void onDismiss();
    }
}
