package com.bytedance.ug.sdk.share.api.entity;

/**
 * Texts of the share token dialog: the token the user copies and the hints around it.
 */
public class TokenShareInfo {
    private String title;
    private String tips;
    private String content;

    public TokenShareInfo(String title, String tips, String content) {
        this.title = title;
        this.tips = tips;
        this.content = content;
    }

    public String getTitle() { return title; }
    public String getTips() { return tips; }
    public String getContent() { return content; }
}
