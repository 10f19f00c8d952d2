/*
 * Describes one panel request, assembled step by step through Builder. Each setter writes straight
 * into a single PanelConfig, and build() hands that same object back, so calling build() twice
 * returns one object and later setter calls still change it. The activity, cancel text and content
 * go into the inherited PanelContent fields. The panel and resource ids, the two callbacks, the
 * request extra and the share-info switch are fields of this class.
 */
package com.bytedance.ug.sdk.share.api.panel;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.base.callback.PanelCallback;
import com.bytedance.ug.sdk.share.base.callback.PanelItemsCallback;

import org.json.JSONObject;

/**
 * One request to show a share panel: which panel, what to share, and the host's callbacks.
 */
public class PanelConfig extends PanelContent {
    private String panelId;
    private String resourceId;
    private PanelCallback panelCallback;
    private PanelItemsCallback panelItemsCallback;
    private JSONObject requestExtra;
    /**
     * This is false unless setDisableGetShareInfo sets it.
     */
    private boolean disableGetShareInfo;

    public String getPanelId() { return panelId; }
    public String getResourceId() { return resourceId; }
    public PanelCallback getPanelCallback() { return panelCallback; }
    public PanelItemsCallback getPanelItemsCallback() { return panelItemsCallback; }
    public JSONObject getRequestExtra() { return requestExtra; }
    public boolean isDisableGetShareInfo() { return disableGetShareInfo; }

    public static class Builder {
        /**
         * Every setter mutates this one instance and nothing is copied, so a Builder used after
         * build() changes the config it already returned.
         */
        private final PanelConfig config = new PanelConfig();

        /**
         * The activity is the only value required up front; every other field stays null or false
         * unless its setter runs.
         */
        public Builder(Activity activity) {
            config.activity = activity;
        }

        public Builder setPanelId(String panelId) { config.panelId = panelId; return this; }
        public Builder setResourceId(String resourceId) { config.resourceId = resourceId; return this; }
        public Builder setCancelText(String text) { config.cancelText = text; return this; }
        public Builder setShareContent(ShareContent content) { config.shareContent = content; return this; }
        public Builder setPanelCallback(PanelCallback callback) { config.panelCallback = callback; return this; }
        public Builder setPanelItemsCallback(PanelItemsCallback callback) { config.panelItemsCallback = callback; return this; }
        public Builder setRequestExtra(JSONObject extra) { config.requestExtra = extra; return this; }
        public Builder setDisableGetShareInfo(boolean disable) { config.disableGetShareInfo = disable; return this; }

        public PanelConfig build() {
            return config;
        }
    }
}
