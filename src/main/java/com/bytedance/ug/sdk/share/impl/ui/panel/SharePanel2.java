/*
 * Drives a share panel dialog. The constructor stamps the panel and resource ids onto the share
 * content, fills the dialog with the panel's items and installs a listener for clicks and
 * dismissal. showPanel shows the dialog and may start loadShareInfo; while that fetch is pending,
 * a click is parked and later replayed by the fetch callback. doShare clones the content for each
 * click, merges fetched ShareInfo into the clone and offers the result to the panel callback's
 * interceptPanelClick. If the click is not intercepted, doShare calls performShare, which only
 * acts while the activity is still reachable through the weak reference.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.PanelConfig;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.api.panel.PanelItemType;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.core.event.ShareEvent;
import com.bytedance.ug.sdk.share.core.event.ShareMonitor;
import com.bytedance.ug.sdk.share.core.manager.ShareChannelManager;
import com.bytedance.ug.sdk.share.core.token.ShareTokenUtils;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;
import com.bytedance.ug.sdk.share.interfaces.callback.ShareInfoCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SharePanel2 {
    /**
     * Template content. doShare clones it before setting a channel type or merging info, so the
     * template itself is never edited per click.
     */
    protected ShareContent shareContent;
    /**
     * Held weakly so the panel does not keep the activity alive. performShare, showPanel and
     * dismissDialog all bail out once the activity is gone.
     */
    protected WeakReference<Activity> activityRef;
    protected PanelConfig panelConfig;

    private SharePanel dialog;
    /**
     * ShareInfo records collected by loadShareInfo. The list stays empty until a fetch succeeds,
     * so a share made before then leaves the content unchanged in both merge methods.
     */
    private List<ShareInfo> shareInfos;

    /**
     * Passed to onPanelDismiss so the host can tell whether any item was clicked before the panel
     * closed.
     */
    private boolean channelClicked;
    /**
     * Stays true from loadShareInfo until one of the fetch callbacks clears it; clicks that arrive
     * in this window are deferred.
     */
    private volatile boolean isLoading = false;
    /**
     * Set together with pendingChannel when a click arrives during loading. Each new click
     * overwrites pendingChannel, so only the latest deferred click is replayed.
     */
    private volatile boolean pendingClick = false;
    private PanelItem pendingChannel;
    private View clickedView;

    private SharePanel.SharePanelListener panelListener;

    public SharePanel2(PanelConfig config, SharePanel dialog) {
        this.dialog = dialog;
        this.panelConfig = config;
        if (config == null) {
            return;
        }
        shareContent = config.getShareContent();
        if (shareContent == null) {
            return;
        }

        shareContent.setPanelId(panelConfig.getPanelId());
        shareContent.setResourceId(panelConfig.getResourceId());

        ShareTokenUtils.prepareShareContent(shareContent);
        
        activityRef = new WeakReference<>(config.getActivity());

        shareInfos = new ArrayList<>();

        panelListener = new SharePanel.SharePanelListener() {
            @Override
            public void onItemClick(View view, boolean dismiss, PanelItem channel) {
                // doShare later reports the time elapsed since this stamp, so for a deferred click
                // the figure includes the wait for the fetch.
                ShareMonitor.clickTimestamp = System.currentTimeMillis();
                // 通知外部面板项被点击
                if (panelConfig.getPanelCallback() != null) {
                    panelConfig.getPanelCallback().onPanelItemClick(channel);
                }

                channelClicked = true;
                clickedView = view;
                // A deferred click loses its dismiss flag, because the replay in loadShareInfo
                // always passes true and so closes the panel.
                if (isLoading) {
                    if (SharePanel2.this.dialog != null) {
                        SharePanel2.this.dialog.showProgress();
                    }
                    pendingChannel = channel;
                    pendingClick = true;
                } else {
                    doShare(view, dismiss, channel);
                }

            }

            @Override
            public void onDismiss() {
                if (panelConfig.getPanelCallback() != null) {
                    panelConfig.getPanelCallback().onPanelDismiss(channelClicked);
                }
            }
        };


        // The panel's items come from the channel manager as a single group. resetPanelItems may
        // rewrite that group list before the dialog receives it.
        List<PanelItem> shareItemList = ShareChannelManager.getInstance().getPanelItems(panelConfig.getPanelId());
        List<List<PanelItem>> shareGroupList = new ArrayList<>();
        shareGroupList.add(shareItemList);

        if (panelConfig.getPanelItemsCallback() != null) {
            panelConfig.getPanelItemsCallback().resetPanelItems(SharePanel2.this.dialog, shareGroupList);
        }

        // The listener handed over here is the only route by which dialog clicks and dismissal
        // reach this panel.
        this.dialog.setData(config, shareGroupList, panelListener);
    }

    /**
     * Used for custom items. It merges the first fetched ShareInfo whose channel maps to WX,
     * WX_TIMELINE, QQ or QZONE and ignores any later match; for example, infos for COPY_LINK, QQ
     * and WX merge only QQ's. With no match, the content comes back unchanged.
     */
    private ShareContent applyTokenForChannels(ShareContent content) {
        ShareContent applyContent = content;
        if (content == null) {
            return null;
        }

        for (ShareInfo info : shareInfos) {
            ShareChannelType type = ShareChannelType.getShareItemType(info.getChannel());
            // 特定渠道走token识别
            if (type == ShareChannelType.WX || type == ShareChannelType.WX_TIMELINE || type == ShareChannelType.QQ || type == ShareChannelType.QZONE) {
                applyContent = ShareInfo.applyTokenToShareModel(info, applyContent);
                break;
            }
        }

        return applyContent;
    }

    private void doShare(View view, boolean dismissPanel, PanelItem channel) {

        if (channel == null) {
            return;
        }

        // Each click works on its own clone, so the channel type and the merged info never land on
        // the template.
        ShareContent shareModel = shareContent.clone();

        PanelItemType type = channel.getItemType();
        // ShareChannelType items are real share channels; any other item type takes the custom
        // branch below.
        if (type instanceof ShareChannelType) {

            ShareMonitor.monitorPanelClick(0, System.currentTimeMillis() - ShareMonitor.clickTimestamp);

            shareModel.setShareChannelType((ShareChannelType) type);

            if (panelConfig.getPanelItemsCallback() != null) {
                panelConfig.getPanelItemsCallback().beforeApplyShareInfo(shareModel);
            }

            // The channel type was just set from a non-null cast, so applyShareInfo merges the
            // matching info instead of taking its null-type exit.
            shareModel = applyShareInfo(shareModel);

            if (panelConfig.getPanelItemsCallback() != null) {
                panelConfig.getPanelItemsCallback().afterApplyShareInfo(shareModel);
            }

            ChannelShareCallback callback = new ChannelShareCallback(this, channel, view);

            // Every channel except COPY_LINK gets token handling before the share.
            if (shareModel.getShareChanelType() != ShareChannelType.COPY_LINK) {
                ShareTokenUtils.handleShareToken(shareModel, shareModel.getShareToken());
            }

            // 回调SDK外；如果外界设置为true，不需要SDK执行分享，外界执行具体的分享动作
            if (panelConfig.getPanelCallback() == null || !panelConfig.getPanelCallback().interceptPanelClick(channel, shareModel, callback)) {
                performShare(channel, view, shareModel);
            }

            ShareEvent.reportChannelClick(shareModel, true);
        } else {

            // Unlike the channel path, the token step runs before the ShareInfo merge here, and
            // afterApplyShareInfo is never called.
            if (panelConfig.getPanelItemsCallback() != null) {
                panelConfig.getPanelItemsCallback().beforeApplyShareInfo(shareModel);
            }

            if (shareModel.getShareChanelType() != ShareChannelType.COPY_LINK) {
                ShareTokenUtils.handleShareToken(shareModel, shareModel.getShareToken());
            }

            ShareContent applyModel = applyTokenForChannels(shareModel);

            ItemShareCallback callback = new ItemShareCallback(this, channel, view);

            if (panelConfig.getPanelCallback() == null || !panelConfig.getPanelCallback().interceptPanelClick(channel, applyModel, callback)) {

                performShare(channel, view, applyModel);

            }


            // 自定义面板，增加行为上报;
            ShareChannelManager.getInstance().handleCustomItemClick();
            ShareEvent.reportItemClick(applyModel, false, channel.getReportName());
        }

        // Only a direct click can keep the panel open; a deferred click always arrives here with
        // true.
        if (dismissPanel) {
            dismissDialog();
        }
    }


    /**
     * Both callbacks clear isLoading. If a click was parked, they hide the progress and replay it
     * with dismiss set to true; on failure the replay uses whatever infos are already held.
     */
    private void loadShareInfo() {
        ShareChannelManager.getInstance().fetchShareInfo(
                panelConfig.getPanelId(),
                panelConfig.getResourceId(),
                shareContent.getShareToken(),
                shareContent,
                panelConfig.getRequestExtra(),
                new ShareInfoCallback() {
                    @Override
                    public void onSuccess(List<ShareInfo> shareInfo) {
                        isLoading = false;

                        // A null list and null entries are skipped, and new records are appended
                        // to the list rather than replacing it.
                        if (shareInfo != null) {
                            for (ShareInfo info : shareInfo) {
                                if (info != null) {
                                    shareInfos.add(info);
                                }
                            }
                        }

                        if (!pendingClick) {
                            return;
                        }

                        if (dialog != null) {
                            // 隐藏loading弹窗
                            dialog.hideProgress();
                        }
                        doShare(clickedView, true, pendingChannel);
                        pendingClick = false;
                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;

                        if (!pendingClick) {
                            return;
                        }

                        if (dialog != null) {
                            // 隐藏loading弹窗
                            dialog.hideProgress();
                        }
                        doShare(clickedView, true, pendingChannel);
                        pendingClick = false;
                    }
                }
        );
        isLoading = true;
    }

    /**
     * Does nothing while the activity is missing or finishing. Any exception thrown by dismiss is
     * swallowed.
     */
    public void dismissDialog() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable throwable) {
            }
        }
    }
    
    /**
     * Returns null when the content or its channel type is null. Otherwise it merges the first
     * ShareInfo whose channel maps to the same type, skipping channels that map to nothing; with
     * no match, the content is returned unchanged.
     */
    protected ShareContent applyShareInfo(ShareContent content) {
        ShareContent applyContent = content;
        if (content == null) {
            return null;
        }

        ShareChannelType type = content.getShareChanelType();
        if (type == null) {
            return null;
        }
        for (ShareInfo info : shareInfos) {
            ShareChannelType tempType = ShareChannelType.getShareItemType(info.getChannel());
            if (tempType == null) {
                continue;
            }

            if (tempType == type) {
                applyContent = ShareInfo.applyToShareModel(info, applyContent);
                break;
            }
        }

        return applyContent;
    }

    /**
     * Both the uncaught-click path and the two callback runnables end here. The activity serves as
     * the Context, and nothing happens once it has been collected.
     */
    protected void performShare(PanelItem channel, View view, ShareContent content) {
        Context baseContext = activityRef.get();
        
        if (baseContext != null) {
            channel.onItemClick(baseContext, view, content);
        }
    }

    /**
     * 显示面板
     */
    public boolean showPanel() {
        // Returns false without showing anything when the activity is gone or finishing. The info
        // fetch starts only if it is enabled globally and not disabled for this panel.
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (dialog != null) {
            dialog.show();
        }

        if (panelConfig.getPanelCallback() != null) {
            panelConfig.getPanelCallback().onPanelShow();
        }

        if (ShareManager.getInstance().isGetShareInfoEnabled() && !panelConfig.isDisableGetShareInfo()) {
            loadShareInfo();
        }

        ShareEvent.reportPanelShow(shareContent);

        return true;
    }
}
