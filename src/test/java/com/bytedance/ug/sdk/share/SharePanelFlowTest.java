/*
 * Exercises the panel path with a host UiProvider whose only non-null piece is a RecordingPanel.
 * The test configures a panel for one H5 content, trims its item rows through the items callback,
 * and checks that the panel was shown with the trimmed list. It then clicks the remaining item
 * through the listener the SDK passed to setData. The click is judged by its effects: the
 * clipboard text, the share code, and the show and dismiss events from the panel callback.
 */
package com.bytedance.ug.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bytedance.ug.sdk.share.api.entity.ShareContentType;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.api.panel.PanelConfig;
import com.bytedance.ug.sdk.share.api.panel.PanelContent;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.base.callback.PanelCallback;
import com.bytedance.ug.sdk.share.base.callback.PanelItemsCallback;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.dialog.ContentDialog;
import com.bytedance.ug.sdk.share.dialog.PreviewDialog;
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog;
import com.bytedance.ug.sdk.share.dialog.ShareContentDialog;
import com.bytedance.ug.sdk.share.dialog.SimpleDialog;
import com.bytedance.ug.sdk.share.host.depend.ShareInitConfig;
import com.bytedance.ug.sdk.share.host.depend.UiProvider;
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * a.d shows the host's panel view with the panel's items (after the host's filter), and a click
 * shares the panel content through the clicked channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharePanelFlowTest {
    /** A host panel view that records what the SDK gives it. */
    static class RecordingPanel implements SharePanel {
        /**
         * Replaced by the first row on setData; any later rows are ignored.
         */
        List<PanelItem> items = new ArrayList<>();
        SharePanelListener listener;
        boolean showing;

        @Override public void show() { showing = true; }
        /**
         * Forwards to the listener from setData, so dismiss must not be called before setData.
         */
        @Override public void dismiss() { showing = false; listener.onDismiss(); }
        @Override public boolean isShowing() { return showing; }
        @Override public void setData(PanelContent content, List<List<PanelItem>> rows, SharePanelListener l) {
            items = rows.get(0);
            listener = l;
        }
        @Override public void hideProgress() { }
        @Override public void showProgress() { }
    }

    /** A host UI that gives nothing, so the SDK falls back everywhere. */
    static class NoUi implements UiProvider {
        /**
         * Every method answers null, 0 or false, and subclasses override just what a test needs.
         */
        public CancelableDialog getDownloadProgressDialog(Activity a) { return null; }
        public RecognizeTokenDialog getRecognizeTokenDialog(Activity a, TokenInfoBean b) { return null; }
        public int getShareIconResource(ShareChannelType t) { return 0; }
        public String getShareIconText(ShareChannelType t) { return null; }
        public SharePanel getSharePanel(Activity a) { return null; }
        public SimpleDialog getShareProgressView(Activity a) { return null; }
        public ShareContentDialog getShareTokenDialog(Activity a) { return null; }
        public ContentDialog getVideoGuideDialog(Activity a) { return null; }
        public PreviewDialog getVideoShareDialog(Activity a) { return null; }
        public boolean showToast(Context c, int r, int d) { return false; }
        public boolean showToastWithIcon(Context c, int r, int d, int i) { return false; }
    }

    @Test
    public void panelShowsFilteredItemsAndAClickShares() throws Exception {
        ShareTestSupport s = new ShareTestSupport();
        final RecordingPanel panel = new RecordingPanel();
        // A second a.b call, after the one in ShareTestSupport, passes a config whose UiProvider
        // returns this panel.
        a.b(s.app, ShareInitConfig.builder().setUiProvider(new NoUi() {
            @Override
            public SharePanel getSharePanel(Activity a) { return panel; }
        }).build());
        final List<String> events = new ArrayList<>();
        // Uses the same panel id whose item list the channel test checks, and the panel callback
        // logs show and dismiss events in order.
        PanelConfig config = new PanelConfig.Builder(s.activity).setPanelId("2992_link_2")
                .setShareContent(s.content(ShareContentType.H5)).setDisableGetShareInfo(true)
                .setPanelCallback(new PanelCallback.EmptyPanelCallback() {
                    @Override public void onPanelShow() { events.add("show"); }
                    @Override public void onPanelDismiss(boolean clicked) { events.add("dismiss " + clicked); }
                })
                .setPanelItemsCallback(new PanelItemsCallback.EmptyPanelItemsCallback() {
                    @Override public void resetPanelItems(SharePanel p, List<List<PanelItem>> rows) {
                        // The row is edited in place, and the panel is expected to receive it with
                        // one item, COPY_LINK.
                        rows.get(0).removeIf(item -> item.getItemType() != ShareChannelType.COPY_LINK);
                    }
                }).build();

        assertTrue(a.d(config));
        assertTrue(panel.showing);
        assertEquals(1, panel.items.size());
        // Clicks through the listener that the SDK handed to setData, as a host view would.
        panel.listener.onItemClick(new View(s.activity), true, panel.items.get(0));
        // Runs queued main-looper work before the clipboard and the codes are read.
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) s.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://school.example/l/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Arrays.asList(10000), s.codes);
        // The click is expected to end in a dismiss reported with true.
        assertEquals(Arrays.asList("show", "dismiss true"), events);
    }
}
