/*
 * Bottom-anchored dialog that shows share channels as rows of horizontally scrolling icons above a
 * cancel button. setData must run before the dialog is created, because it supplies the activity,
 * resources, model, rows and listener that onCreate relies on. onCreate then sizes the window,
 * wires the cancel button, and builds one RecyclerView per non-empty row with thin dividers
 * between rows. Item taps and each dismiss go to the SharePanelListener. showProgress and
 * hideProgress manage a progress dialog taken from the share content or, failing that, from
 * ShareManager.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.dialog.SimpleDialog;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.internal.ui.common.DimenUtils;
import com.bytedance.ug.sdk.share.internal.utils.Logger;

import java.util.List;

public class GeneralSharePanel extends SSDialog implements SharePanel {
    protected ViewGroup dialogRoot;
    protected TextView cancelButton;
    protected ViewGroup panelRows;
    /**
     * Channel items grouped by row; each non-empty inner list becomes one horizontal RecyclerView.
     */
    private List<List<com.bytedance.ug.sdk.share.api.panel.PanelItem>> channelRows;
    private SharePanelListener listener;
    /**
     * Cancel button text from the model; it stays empty when the model gives none, and then the
     * layout's own text is kept.
     */
    protected String title = "";

    protected Window window;

    /**
     * Smaller side of the display, set in setupWindow; used as the row width when a RecyclerView
     * still reports zero width.
     */
    protected int screenWidth;

    protected com.bytedance.ug.sdk.share.api.panel.PanelContent panelModel;

    protected Resources resources;

    /**
     * Created lazily by showProgress and cleared by hideProgress, so the next showProgress looks
     * one up again.
     */
    protected SimpleDialog progressView;

    public GeneralSharePanel(Activity activity) {
        super(activity, R.style.share_sdk_detail_more_dlg);
    }

    @Override
    public void showProgress() {
        // An existing progress dialog is reused; otherwise the one carried by the share content is
        // preferred, with ShareManager's as the fallback, and it is shown only if it is not
        // already showing.
        if (progressView == null) {
            if (panelModel.getShareContent() != null) {
                progressView = panelModel.getShareContent().getShareProgressView();
            }
            if (progressView == null) {
                progressView = ShareManager.getInstance().getShareProgressView(activity);
            }
        }
        if (progressView != null && !progressView.isShowing()) {
            progressView.show();
        }
    }

    @Override
    public void dismiss() {
        // SSDialog's dismiss swallows exceptions, so the listener is notified after every dismiss
        // call, including the one made by the cancel button.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void setData(com.bytedance.ug.sdk.share.api.panel.PanelContent model, List<List<com.bytedance.ug.sdk.share.api.panel.PanelItem>> channelRows, SharePanelListener listener) {
        // Precondition: model is non-null, since its activity is read first; the panel's activity
        // and resources are replaced by the model's.
        this.activity = model.getActivity();
        this.resources = activity.getResources();

        this.panelModel = model;
        if (model != null && !TextUtils.isEmpty(model.getCancelBtnText())) {
            title = model.getCancelBtnText();
        }
        this.channelRows = channelRows;
        this.listener = listener;
    }

    @Override
    public void hideProgress() {
        // Dismissal errors are only logged, and the finally block clears the reference in every
        // case.
        try {
            if (progressView != null && progressView.isShowing()) {
                progressView.dismiss();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            progressView = null;
        }
    }

    /**
     * Returns null for a null or empty row, so addRows skips it. Otherwise it builds a horizontal
     * RecyclerView at least 108dp tall and posts the spacing, adapter and cancel-button setup. The
     * posted work runs later on the UI thread, when the width is normally measured; a zero width
     * falls back to screenWidth.
     */
    protected View createRow(final List<com.bytedance.ug.sdk.share.api.panel.PanelItem> row) {

        if (null == row || row.size() == 0) {
            return null;
        }
        final RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setMinimumHeight((int) DimenUtils.dp2px(activity, 108));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        final ShareChannelAdapter adapter = new ShareChannelAdapter(activity, row, panelModel, listener);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int recyclerViewWidth = recyclerView.getWidth();
                if (recyclerViewWidth == 0) {
                    recyclerViewWidth = screenWidth;
                }
                int paddingHorizontal = resources.getDimensionPixelSize(R.dimen.share_sdk_share_rv_padding_new);

                // Space between items so that 4.5 items fill the visible width.
                float itemWidth = resources.getDimension(R.dimen.share_sdk_share_item_width);
                // Example: width 1080px, padding 40px and item width 200px give (1080 - 40 - 900)
                // / 4 = 35px between items.
                int space = (int) ((recyclerViewWidth - paddingHorizontal - (itemWidth * 4.5f)) / 4.0f);

                int commonSpace = resources.getDimensionPixelOffset(R.dimen.share_sdk_share_item_min_space);
                // Padding and spacing are both raised to at least the minimum item space, so a
                // narrow row where the formula goes negative still gets positive gaps.
                paddingHorizontal = paddingHorizontal < commonSpace ? commonSpace : paddingHorizontal;
                space = space < commonSpace ? commonSpace : space;

                SpacingItemDecoration itemSpaceItemDecoration = new SpacingItemDecoration(space, paddingHorizontal);
                recyclerView.addItemDecoration(itemSpaceItemDecoration);
                recyclerView.setAdapter(adapter);

                // This styling runs once per row's posted runnable, so with several rows the
                // cancel button is restyled several times.
                cancelButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.share_sdk_ssxinzi1_selector));
                DimenUtils.setBackground(cancelButton, ContextCompat.getDrawable(activity, R.drawable.share_sdk_share_action_dialog_cancel_btn_bg));

                if (null != recyclerView) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return recyclerView;
    }

    /**
     * Each row view is inserted into panelRows at a running index, and a 1px divider follows each
     * row except the last. The index advances only for views that are actually added, so skipped
     * empty rows take no slot.
     */
    protected void addRows() {
        if (channelRows == null || channelRows.size() == 0) {
            return;
        }
        int position = 0;
        for (int rowIndex = 0; rowIndex < channelRows.size(); rowIndex++) {
            List<com.bytedance.ug.sdk.share.api.panel.PanelItem> row = channelRows.get(rowIndex);
            View view = createRow(row);
            if (view != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                panelRows.addView(view, position, lp);
                position++;
                if (channelRows.size() > 1 && rowIndex != channelRows.size() - 1) {
                    View line = new View(activity);
                    line.setBackgroundColor(ContextCompat.getColor(activity, R.color.share_sdk_panel_line));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.height = 1;
                    panelRows.addView(line, position, params);
                    position++;
                }

            }
        }
    }

    /**
     * Must run after setContentView, because it looks up the dialog's views. The cancel button
     * dismisses only while the activity is not finishing, and a non-empty title replaces the
     * button text.
     */
    protected void initViews() {
        dialogRoot = (ViewGroup) findViewById(R.id.dialog_root);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        panelRows = (ViewGroup) findViewById(R.id.panel_rows);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActivityAlive()) {
                    GeneralSharePanel.this.dismiss();
                }
            }
        });

        if (!TextUtils.isEmpty(title)) {
            cancelButton.setText(title);
        }
    }

    /**
     * screenWidth takes the smaller display side, so the spacing maths uses the narrow dimension
     * even in landscape. The window spans the full width, wraps its content height and sits at the
     * bottom. The slide animation is applied only if the bottom gravity actually took effect.
     */
    protected void setupWindow() {
        window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = Math.min(size.x, size.y);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            if (window.getAttributes().gravity == Gravity.BOTTOM) {
                window.setWindowAnimations(R.style.share_sdk_bottom_dialog_animation);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is set up first so screenWidth is ready, views are found next, and rows come
        // last because each row's runnable styles cancelButton.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_base_action_dialog);
        setCanceledOnTouchOutside(true);
        setupWindow();

        initViews();
        addRows();
    }
}
