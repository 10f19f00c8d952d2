/*
 * Holds what a recognized token points at: its title, button text, pictures and sharer. The
 * constructor takes every field at once and only getters read them back, so there are no setters
 * to change a bean after it is built.
 */
package com.bytedance.ug.sdk.share.api.entity;

import java.util.List;

/**
 * What a recognized share token points at, shown by the token recognize dialogs.
 */
public class TokenInfoBean {
    private String title;
    private String buttonText;
    private List<TokenImageInfoBean> pics;
    private ShareUserInfo shareUserInfo;

    /**
     * The sharer of the token, which carries only a display name.
     */
    public static class ShareUserInfo {
        private String name;

        public ShareUserInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public TokenInfoBean(String title, String buttonText, List<TokenImageInfoBean> pics, ShareUserInfo shareUserInfo) {
        this.title = title;
        this.buttonText = buttonText;
        this.pics = pics;
        this.shareUserInfo = shareUserInfo;
    }

    public String getTitle() { return title; }
    public String getButtonText() { return buttonText; }
    public List<TokenImageInfoBean> getPics() { return pics; }
    public ShareUserInfo getShareUserInfo() { return shareUserInfo; }
}
