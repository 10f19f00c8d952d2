package com.bytedance.ug.sdk.share.base.callback;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel;

import java.util.List;

/**
 * Lets the host rewrite the panel's items before they show, and the content around the moment
 * the fetched share info is applied to it.
 */
public interface PanelItemsCallback {
    void beforeApplyShareInfo(ShareContent content);

    void resetPanelItems(SharePanel panel, List<List<PanelItem>> items);

    void afterApplyShareInfo(ShareContent content);

    abstract class EmptyPanelItemsCallback implements PanelItemsCallback {
        @Override
        public void beforeApplyShareInfo(ShareContent content) {
        }

        @Override
        public void resetPanelItems(SharePanel panel, List<List<PanelItem>> items) {
        }

        @Override
        public void afterApplyShareInfo(ShareContent content) {
        }
    }
}
