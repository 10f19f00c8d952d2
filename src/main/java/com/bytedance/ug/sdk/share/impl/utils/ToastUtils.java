package com.bytedance.ug.sdk.share.impl.utils;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.ug.sdk.share.host.depend.UiProvider;
import com.bytedance.ug.sdk.share.manager.ShareManager;

/**
 * Toasts of the SDK. The host's UiProvider may show them itself (it returns true then);
 * otherwise a plain Toast shows. The first int of each method is the caller's toast id.
 */
public class ToastUtils {
    public static void showToast(Context context, int toastId, int stringId) {
        showToast(context, toastId, 0, stringId);
    }

    public static void showToast(Context context, int toastId, int iconId, int stringId) {
        if (context == null) {
            return;
        }
        UiProvider provider = ShareManager.getInstance().getUiProvider();
        if (provider != null) {
            boolean handled = iconId != 0
                    ? provider.showToastWithIcon(context, stringId, Toast.LENGTH_SHORT, iconId)
                    : provider.showToast(context, stringId, Toast.LENGTH_SHORT);
            if (handled) {
                return;
            }
        }
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }

    public static void showNotice(Context context, int toastId, int iconId, int stringId) {
        showToast(context, toastId, iconId, stringId);
    }
}
