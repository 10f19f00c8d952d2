/*
 * Holds one share-channel cell and looks up its icon and label views once, at construction, so the
 * adapter's binding can set them directly.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.share_ui.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView text;

    public ChannelViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.icon);
        text = (TextView) view.findViewById(R.id.text);
    }
}
