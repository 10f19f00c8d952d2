/*
 * Adds horizontal gaps between panel items in a RecyclerView. The first item gets edgeSpacing on
 * its left, the last gets edgeSpacing on its right, and every other item gets spacing on its
 * right.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int edgeSpacing;

    public SpacingItemDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object tag = view.getTag();
        // Views without a ChannelViewHolder tag get no offsets. For example, with 3 items, spacing
        // 8 and edge 16, the left offsets are 16, 0, 0 and the right offsets are 8, 8, 16.
        if (!(tag instanceof ChannelViewHolder)) {
            return;
        }
        
        ChannelViewHolder holder = (ChannelViewHolder) tag;
        int position = holder.getAdapterPosition();
        if (position == 0) {
            outRect.left = edgeSpacing;
        }

        if (position != state.getItemCount() - 1) {
            outRect.right = spacing;
        } else {
            outRect.right = edgeSpacing;
        }
    }

}
