/*
 * Image content for a share. The image may be given as raw bytes, as a local file path that the
 * receiver reads, or as a web URL. checkArgs bounds each of these, and serialize then copies all
 * three fields into the Bundle.
 */
package com.ss.android.lark.share.e;

import android.os.Bundle;
import android.util.Log;

import java.io.File;

/**
 * Lark 图片消息体
 *
 */
public class ImageMessage implements BaseMessage.Content {
    /**
     * 图片内容，图片大小最大限制到10MB
     */
    public byte[] imageData;
    /**
     * 分享图片时使用，接受方会直接读取本地路径上的文件，imagePath 来自调用方存在的文件，大小最大限制到10MB
     */
    public String imagePath;
    /**
     * 图片在互联网上的地址，长度不能超过10KB，可选参数
     */
    public String imageUrl;

    /**
     * 图片对象有Data，imagePath 和 imageUrl 三种方式
     *
     * @return 图片是否存在
     */
    public boolean hasContent() {
        // Empty arrays and empty strings count as absent, so at least one field must be non-empty.
        return (imageData != null && imageData.length != 0)
                || (imagePath != null && imagePath.length() != 0)
                || (imageUrl != null && imageUrl.length() != 0);
    }

    /**
     * 检查数据的合法性
     *
     * @return 如果数据合法返回true，反之返回false
     */
    @Override
    public boolean checkArgs() {
        if (!hasContent()) {
            Log.e("LarkImageMessage", "checkArgs fail, all arguments are null");
            return false;
        }
        // The cap is 10 * 1024 * 1024 = 10,485,760 bytes, and the same cap applies below to the
        // file behind imagePath.
        if (imageData != null && imageData.length > 10 * 1024 * 1024) {
            Log.e("LarkImageMessage", "checkArgs fail, content is too large");
            return false;
        }
        if (imagePath != null && imagePath.length() > 1024) {
            Log.e("LarkImageMessage", "checkArgs fail, path is invalid");
            return false;
        }
        // A path that names no existing file leaves fileSize at 0 and passes this check; only a
        // file found on disk is measured.
        int fileSize = 0;
        if (imagePath != null) {
            if (imagePath != null && imagePath.length() != 0) {
                File file = new File(imagePath);
                if (file.exists()) {
                    fileSize = (int) file.length();
                }
            }

            if (fileSize > 10 * 1024 * 1024) {
                Log.e("LarkImageMessage", "checkArgs fail, image content is too large");
                return false;
            }
        }
        // The URL limit is 10 * 1024 = 10,240 characters.
        if (imageUrl != null && imageUrl.length() > 10 * 1024) {
            Log.e("LarkImageMessage", "checkArgs fail, url is invalid");
            return false;
        }

        return true;
    }
    
    /**
     * 序列化数据到bundle中
     *
     * @param bundle bundle
     */
    @Override
    public void serialize(Bundle bundle) {
        if (bundle != null) {
            // Null fields are still put, so their keys are present with null values.
            bundle.putByteArray("android.intent.lark.EXTRA_IMAGE_OBJECT_IMAGE_DATA", imageData);
            bundle.putString("android.intent.lark.EXTRA_IMAGE_OBJECT_IMAGE_PATH", imagePath);
            bundle.putString("android.intent.lark.EXTRA_IMAGE_OBJECT_IMAGE_URL", imageUrl);
        }
    }
    
    @Override
    public int getSupportVersion() {
        return 685;
    }
    
    @Override
    public int type() {
        return 3;
    }
}
