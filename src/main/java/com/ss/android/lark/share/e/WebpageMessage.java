/*
 * Web page content: a required URL and title, optional body text and icon bytes, and a flag for
 * the newer card style. checkArgs enforces the size limits, and serialize writes all five fields
 * when a URL is set.
 */
package com.ss.android.lark.share.e;

import android.os.Bundle;
import android.util.Log;

/**
 * 网页消息体，该消息体可以包含网页链接和消息卡片内容
 */
public class WebpageMessage implements BaseMessage.Content {
    /** 网页链接地址 */
    public String url;
    
    /** 标题 */
    public String title;
    
    /** 内容 */
    public String content;
    
    /** App 图标 */
    public byte[] icon;
    
    /** 是否渲染新的卡片消息样式，默认为 true */
    public boolean newStyle = true;
    
    @Override
    public boolean checkArgs() {
        // The URL must be 1 to 10,240 characters and the title 1 to 512 characters; both are
        // required.
        boolean isCheckError = url == null || url.length() == 0 || url.length() > 10 * 1024; 
        if (isCheckError) {
            Log.e("LarkWebpageMessage", "check fail ,url is invalid"); 
            return false;
        }
        isCheckError = title == null || title.length() == 0 || title.length() > 512;
        if (isCheckError) {
            Log.e("LarkWebpageMessage", "check fail,title is too large");
            return false; 
        }
        
        // Icon and content are optional and null passes. The icon may hold up to 32 * 1024 =
        // 32,768 bytes and the content up to 512 characters.
        if (icon != null && icon.length > 32 * 1024 ) {
            Log.e("LarkWebpageMessage", "checkArgs fail, iconData is too large");
            return false; 
        }
        if (content != null && content.length() > 512) {
            Log.e("LarkWebpageMessage", "checkArgs fail, content is too large");
            return false;
        }
        return true;
    }
    
    @Override
    public void serialize(Bundle bundle) {
        // Without a URL nothing is written. With one, a null title, content or icon is still put
        // as a null value, and newStyle is always written.
        if(url != null){
            bundle.putString("android.intent.lark.EXTRA_WEB_PAGE_OBJECT_URL", url);
            bundle.putString("android.intent.lark.EXTRA_WEB_PAGE_OBJECT_TITLE", title);
            bundle.putString("android.intent.lark.EXTRA_WEB_PAGE_OBJECT_CONTENT", content);
            bundle.putByteArray("android.intent.lark.EXTRA_WEB_PAGE_OBJECT_ICON", icon);
            bundle.putBoolean("android.intent.lark.EXTRA_WEB_PAGE_NEW_STYLE", newStyle);
        } 
    }
    
    
    @Override
    public int getSupportVersion() {
        return 685;
    }
    
    @Override
    public int type() {
        return 1;
    }
}
