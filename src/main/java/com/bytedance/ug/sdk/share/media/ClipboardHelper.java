/*
 * Reads and writes the system clipboard as text. Both public methods first get a ClipboardManager
 * from getClipboardManager, which retries after preparing a Looper when the first lookup throws on
 * a thread that has none. When no manager is obtained, reads return "" and writes do nothing.
 * Reading returns the first item's text of the primary clip when that clip is plain text or HTML,
 * and any exception while reading is logged and turned into "". Writing replaces the primary clip
 * with a new plain-text clip.
 */
package com.bytedance.ug.sdk.share.media;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.bytedance.ug.sdk.share.impl.utils.Logger2;

/**
 * 处理剪切板
 */
public class ClipboardHelper {
    /**
     * 获取ClipboardManager，无Looper的线程中会先调用Looper.prepare()再重试
     */
    private ClipboardManager getClipboardManager(Context context) {
        if(context == null) {
            return null;
        }
        ClipboardManager manager = null;
        try {
            manager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Throwable e) {
            Logger2.info("ClipboardHelper", "Can't create handler inside thread that has not called Looper.prepare() ");
            // Looper.prepare() throws if the thread already has a Looper, so the retry happens
            // only when there is none. Otherwise manager stays null and the caller gets null.
            if (Looper.myLooper() == null) {
                Looper.prepare();
                manager = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
            }
        }
        return manager;
    }

    /**
     * 获取剪切板的内容
     */
    public String getClipboardText(Context context) {

        ClipboardManager clipboardManager = getClipboardManager(context);
        if(clipboardManager == null) {
            return "";
        }
        try {
            // Only item 0 of the primary clip is read, so a clip with several items still yields
            // just the first one's text.
            if (clipboardManager.hasPrimaryClip()) {
                //支持纯文本的复制粘贴
                if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                    return item.getText() == null ? "" : (item.getText() == null ? "" : item.getText().toString());
                }
                //支持富文本类型的粘贴
                else if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    // For an HTML clip the item's getText() is returned, which is its plain-text
                    // form rather than its HTML markup.
                    ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                    CharSequence text = item.getText();
                    return text == null ? "" : text.toString();
                }
            }
        } catch (Throwable e) {
            // Any exception from the clipboard calls above is logged here and falls through to the
            // empty-string result below.
            Logger2.error(e.toString());
        }
        return "";
    }

    /**
     * 设置剪切板的内容
     *
     * @param context 上下文
     * @param label   剪切内容的标签
     * @param text    剪切内容
     */
    public void setClipboardText(Context context, CharSequence label, CharSequence text) {

        ClipboardManager clipboardManager = getClipboardManager(context);
        if(clipboardManager == null) {
            return;
        }
        // Unlike reading, writing is not wrapped in a try block, so an exception from
        // setPrimaryClip reaches the caller.
        ClipData clip = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clip);
    }
}
