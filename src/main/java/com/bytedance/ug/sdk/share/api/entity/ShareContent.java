/*
 * Mutable holder of one share: content type, target channel, texts, urls, image, token info, extra
 * params, the event callback and the dialogs used while sharing. Builder writes its fields
 * straight into a single instance, and build returns that same instance rather than a copy. clone
 * is shallow, so a copy shares the Bitmap, callbacks, dialogs and every other referenced object
 * with the original.
 */
package com.bytedance.ug.sdk.share.api.entity;

import android.graphics.Bitmap;

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.dialog.ContentDialog;
import com.bytedance.ug.sdk.share.dialog.PreviewDialog;
import com.bytedance.ug.sdk.share.dialog.SimpleDialog;

/**
 * One share: what is shared, to which channel, and who hears the result. Built with Builder;
 * the panel clones it for every click.
 */
public class ShareContent implements Cloneable {
    /**
     * Starts as ALL, so content built without setShareContentType reports ALL; systemShareType has
     * no default and starts null.
     */
    private ShareContentType shareContentType = ShareContentType.ALL;
    private ShareContentType systemShareType;
    /**
     * The channel type has a content setter but no Builder setter, so it can only be chosen on an
     * instance after build.
     */
    private ShareChannelType shareChannelType;
    private String title;
    private String text;
    private String targetUrl;
    private String imageUrl;
    private Bitmap image;
    private String videoUrl;
    /**
     * videoName, audioUrl and fileName have Builder setters and content getters but no content
     * setters, so they cannot be changed through the content itself.
     */
    private String videoName;
    private String audioUrl;
    private String fileUrl;
    private String fileName;
    /**
     * from, panelId, resourceId, shareToken and tokenShareInfo can be set on the content directly;
     * of these only shareToken also has a Builder setter.
     */
    private String from;
    private String panelId;
    private String resourceId;
    private String shareToken;
    private TokenShareInfo tokenShareInfo;
    /**
     * extraParams, eventCallBack, videoDialogCallback, downloadProgressDialog and
     * shareProgressView are set only through the Builder.
     */
    private ExtraParams extraParams;
    private ShareEventCallback eventCallBack;
    private VideoDialogCallback videoDialogCallback;
    private CancelableDialog downloadProgressDialog;
    private PreviewDialog videoShareDialog;
    private ContentDialog videoGuideDialog;
    private SimpleDialog shareProgressView;

    /**
     * Lets the host take over the video dialogs: true from a method means the host handles that
     * step.
     */
    public interface VideoDialogCallback {
        boolean interceptShareDialog();

        boolean interceptDownload();
    }

    /**
     * Accessors store and return references as they are, with no copies and no null checks.
     */
    public ShareContentType getShareContentType() { return shareContentType; }
    public void setShareContentType(ShareContentType type) { this.shareContentType = type; }
    public ShareContentType getSystemShareType() { return systemShareType; }
    public void setSystemShareType(ShareContentType type) { this.systemShareType = type; }
    public ShareChannelType getShareChanelType() { return shareChannelType; }
    public void setShareChannelType(ShareChannelType type) { this.shareChannelType = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public Bitmap getImage() { return image; }
    public void setImage(Bitmap image) { this.image = image; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoName() { return videoName; }
    public String getAudioUrl() { return audioUrl; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getFileName() { return fileName; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getPanelId() { return panelId; }
    public void setPanelId(String panelId) { this.panelId = panelId; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getShareToken() { return shareToken; }
    public void setShareToken(String shareToken) { this.shareToken = shareToken; }
    public TokenShareInfo getTokenShareInfo() { return tokenShareInfo; }
    public void setTokenShareInfo(TokenShareInfo info) { this.tokenShareInfo = info; }
    public ExtraParams getExtraParams() { return extraParams; }
    public ShareEventCallback getEventCallBack() { return eventCallBack; }
    public VideoDialogCallback getVideoDialogCallback() { return videoDialogCallback; }
    public CancelableDialog getDownloadProgressDialog() { return downloadProgressDialog; }
    public PreviewDialog getVideoShareDialog() { return videoShareDialog; }
    public ContentDialog getVideoGuideDialog() { return videoGuideDialog; }
    public SimpleDialog getShareProgressView() { return shareProgressView; }

    @Override
    public ShareContent clone() {
        try {
            // super.clone copies every field by reference. Since the class implements Cloneable
            // the catch is not reached in practice, and it rethrows as an AssertionError so clone
            // need not declare the checked exception.
            return (ShareContent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builder setters write straight into the one content instance and return this, so calls chain
     * in any order and a later call for the same field wins.
     */
    public static class Builder {
        /**
         * Created with the Builder and never replaced: two build calls give the same object, and
         * setters called after build still change it.
         */
        private final ShareContent content = new ShareContent();

        public Builder setShareContentType(ShareContentType type) { content.shareContentType = type; return this; }
        public Builder setTitle(String title) { content.title = title; return this; }
        public Builder setText(String text) { content.text = text; return this; }
        public Builder setTargetUrl(String url) { content.targetUrl = url; return this; }
        public Builder setImageUrl(String url) { content.imageUrl = url; return this; }
        public Builder setImage(Bitmap image) { content.image = image; return this; }
        public Builder setVideoUrl(String url) { content.videoUrl = url; return this; }
        public Builder setVideoName(String name) { content.videoName = name; return this; }
        public Builder setAudioUrl(String url) { content.audioUrl = url; return this; }
        public Builder setFileName(String name) { content.fileName = name; return this; }
        public Builder setFileUrl(String url) { content.fileUrl = url; return this; }
        public Builder setShareToken(String token) { content.shareToken = token; return this; }
        public Builder setExtraParams(ExtraParams params) { content.extraParams = params; return this; }
        public Builder setEventCallBack(ShareEventCallback callback) { content.eventCallBack = callback; return this; }
        public Builder setVideoDialogCallback(VideoDialogCallback callback) { content.videoDialogCallback = callback; return this; }
        public Builder setDownloadProgressDialog(CancelableDialog dialog) { content.downloadProgressDialog = dialog; return this; }
        public Builder setShareProgressView(SimpleDialog dialog) { content.shareProgressView = dialog; return this; }

        /**
         * No checks are made: unset strings and callbacks stay null and shareContentType stays
         * ALL.
         */
        public ShareContent build() {
            return content;
        }
    }
}
