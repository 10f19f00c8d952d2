// Stand-in for the Toutiao share SDK (wttsharesdk): a link (article or video) to repost.
package com.bytedance.wttsharesdk.entity;

public class RepostEntity {
    public String url;
    public String cover_url;
    public String title;
    public boolean is_video;
}
