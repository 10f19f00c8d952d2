/*
 * Adapter for one row of share channels: it copies the row's items, inflates a cell for each item,
 * binds the icon and label, and reports taps to the SharePanelListener. Each bound cell's view is
 * tagged with its holder, and the shared click listener reads that tag back to find the tapped
 * position. An icon comes from a drawable resource or is loaded by URL through ShareManager, in
 * which case it arrives later through BitmapLoadCallback.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.core.view.util.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShareChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Filled with a copy of the row, so later changes to the caller's list do not change what the
     * adapter shows.
     */
    protected List<com.bytedance.ug.sdk.share.api.panel.PanelItem> items = new ArrayList<>();

    protected ShareContent shareContent;

    private SharePanel.SharePanelListener listener;

    public ShareChannelAdapter(Context context, List<com.bytedance.ug.sdk.share.api.panel.PanelItem> items, com.bytedance.ug.sdk.share.api.panel.PanelContent panelModel, SharePanel.SharePanelListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        context.getResources();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }

        if (shareContent == null) {
            shareContent = new ShareContent.Builder().build();
        }

        // shareContent always ends up as the model's share content, so panelModel must not be
        // null.
        shareContent = panelModel.getShareContent();

        List<String> unUsedSingleCloudChannel = new ArrayList<>();

        this.listener = listener;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(getItemLayoutId(), parent, false);
        itemView.setOnClickListener(itemClickListener);
        return new ChannelViewHolder(itemView);
    }

    /**
     * A single listener serves all cells. It ignores views without a holder tag, and it passes a
     * null item when the adapter position is out of range, for example NO_POSITION (-1). Taps are
     * reported with closePanelDefault set to true.
     */
    protected ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view) {
            Object tag = view.getTag();
            if (!(tag instanceof ChannelViewHolder)) {
                return;
            }
            ChannelViewHolder holder = (ChannelViewHolder) tag;
            int position = holder.getAdapterPosition();
            com.bytedance.ug.sdk.share.api.panel.PanelItem item = getItem(position);
            if (listener != null) {
                listener.onItemClick(view, true, item);
            }
        }
    };

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null for any out-of-range position instead of throwing; both binding and the click
     * listener rely on this.
     */
    protected com.bytedance.ug.sdk.share.api.panel.PanelItem getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public int getItemLayoutId() {
        return R.layout.share_sdk_detail_more_item;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        com.bytedance.ug.sdk.share.api.panel.PanelItem item = getItem(position);
        if (item == null) {
            return;
        }
        // A non-zero drawable id is used directly, and only without one is a non-empty URL loaded
        // asynchronously.
        int iconRes = item.getIconId();
        if (iconRes != 0) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, iconRes));
        } else if (!TextUtils.isEmpty(item.getIconUrl())) {
            String url = item.getIconUrl();
            ShareManager.getInstance().loadImage(url, new BitmapLoadCallback(this, holder));
        }

        int textRes = item.getTextId();
        // A text id is used only if it is positive; otherwise the plain text is used when it is
        // non-empty.
        if (textRes > 0) {
            holder.text.setText(textRes);
        } else if (!TextUtils.isEmpty(item.getText())) {
            holder.text.setText(item.getText());
        }

        // The tag lets the shared click listener map this view back to its holder and adapter
        // position.
        holder.itemView.setTag(holder);
        holder.itemView.setAlpha(1f);

        // The bound views are handed to the item so it can adjust them itself.
        item.setItemView(holder.itemView, holder.icon, holder.text);
    }
}
