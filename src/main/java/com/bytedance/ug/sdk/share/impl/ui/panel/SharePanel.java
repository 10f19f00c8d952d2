/*
 * Contract for a share panel: setData supplies the content, channel rows and listener before show.
 * SharePanelListener reports dismissal and item taps, with a flag for whether the panel should
 * close by default.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.view.View;

import java.util.List;

public interface SharePanel {
    /**
     * show panel
     */
    void show();

    /**
     * hide panel
     */
    void dismiss();

    boolean isShowing();

    void setData(com.bytedance.ug.sdk.share.api.panel.PanelContent panelModel, List<List<com.bytedance.ug.sdk.share.api.panel.PanelItem>> channelRows2d, SharePanelListener shareItemClickListener);

    void hideProgress();

    void showProgress();

    interface SharePanelListener {
        void onItemClick(View view, boolean closePanelDefault, com.bytedance.ug.sdk.share.api.panel.PanelItem item);

        void onDismiss();
    }
}
