package com.bytedance.ug.sdk.share.api.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

/**
 * One entry of a share panel. The icon is a resource (getIconId, 0 for none) or a URL; the label
 * is a resource (getTextId, 0 for none) or a string.
 */
public interface PanelItem {
    int getIconId();

    String getIconUrl();

    int getTextId();

    String getText();

    PanelItemType getItemType();

    /**
     * The share channel of this item, or null for a host-defined item.
     */
    ShareChannelType getChannelType();

    void setItemView(View itemView, ImageView iconView, TextView textView);

    void onItemClick(Context context, View itemView, ShareContent content);

    String getReportName();
}
