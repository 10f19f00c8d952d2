/*
 * Callbacks a host implements to follow one panel from showing, through item clicks, to dismissal,
 * with interceptPanelClick as the hook for taking a click over.
 */
package com.bytedance.ug.sdk.share.base.callback;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.interfaces.callback.ExecuteShareCallback;

/**
 * The host's view of a panel's life. interceptPanelClick returning true means the host shares
 * itself, later through the given ExecuteShareCallback.
 */
public interface PanelCallback {
    void onPanelShow();

    void onPanelItemClick(PanelItem item);

    boolean interceptPanelClick(PanelItem item, ShareContent content, ExecuteShareCallback callback);

    void onPanelDismiss(boolean itemClicked);

    /**
     * An adapter whose methods do nothing, so a subclass overrides only the events it cares about.
     */
    abstract class EmptyPanelCallback implements PanelCallback {
        @Override
        public void onPanelShow() {
        }

        @Override
        public void onPanelItemClick(PanelItem item) {
        }

        @Override
        public boolean interceptPanelClick(PanelItem item, ShareContent content, ExecuteShareCallback callback) {
            // Returning false leaves every click on the normal share path, so extending this
            // adapter intercepts nothing by default.
            return false;
        }

        @Override
        public void onPanelDismiss(boolean itemClicked) {
        }
    }
}
