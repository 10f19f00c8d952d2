package com.bytedance.ug.sdk.share.api.panel;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

/**
 * What a panel view needs to show itself: the host activity, the cancel text and the content.
 */
public class PanelContent {
    protected Activity activity;
    protected String cancelText;
    protected ShareContent shareContent;

    public Activity getActivity() { return activity; }
    public String getCancelText() { return cancelText; }
    public ShareContent getShareContent() { return shareContent; }
}
