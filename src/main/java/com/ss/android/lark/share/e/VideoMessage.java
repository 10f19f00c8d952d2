/*
 * Video content carried only as a URL of 1 to 10,240 characters, serialized under one key when
 * present.
 */
package com.ss.android.lark.share.e;

import android.os.Bundle;
import android.util.Log;

/**
 * 飞书视频消息对象，携带视频地址。
 */
public class VideoMessage implements BaseMessage.Content  {
    /** 视频在互联网上的地址，长度不能超过10KB */
    public String videoUrl;
    
    @Override
    public boolean checkArgs() {
        boolean videoIllegal = videoUrl == null || videoUrl.length() == 0 || videoUrl.length() > 10 * 1024;
        if (videoIllegal) {
            Log.e("LarkVideoMessage", "checkArgs fail,Video is invalid");
            return false;
        }
        return true;
    }
    
    @Override
    public void serialize(Bundle bundle) {
        // A null URL writes nothing, so the key is then absent rather than null. The bundle itself
        // must be non-null.
        if (videoUrl != null) {
            bundle.putString("android.intent.lark.EXTRA_VIDEO_OBJECT_VIDEO_URL", videoUrl);
        }
    }
    
    @Override
    public int getSupportVersion() {
        return 685;
    }
    
    @Override
    public int type() {
        return 4;
    }
}
