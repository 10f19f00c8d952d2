/*
 * Feeds a RecyclerView with share channel items. The constructor copies the given PanelItem list
 * and keeps the panel's ShareContent and listener. onCreateViewHolder inflates dialog_share_item
 * and attaches one shared click listener, and onBindViewHolder fills in the icon and label and
 * tags the item view with its holder. A click reads that tag back to get the holder's adapter
 * position and passes the matching channel to the SharePanelListener. An icon comes either from a
 * local resource id or from a URL fetched through ShareManager, and a fetched bitmap is applied on
 * the main thread.
 */
package com.bytedance.eark.helper.share

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.eark.helper.R
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.api.panel.PanelContent
import com.bytedance.ug.sdk.share.api.panel.PanelItem
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.manager.ShareManager
import com.bytedance.ug.sdk.share.core.view.util.ItemClickListener
import com.bytedance.ug.sdk.share.base.callback.ImageCallback
import com.bytedance.ug.sdk.share.impl.ui.panel.ChannelViewHolder
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel

/**
 * 展示分享渠道列表的adapter
 */
class SharePanelAdapter(context: Context, channels: List<PanelItem>?, panelContent: PanelContent, listener: SharePanel.SharePanelListener?) : RecyclerView.Adapter<ChannelViewHolder>() {
    /**
     * A separate list, filled once in init; getItemCount and getChannel read only from it, so the
     * caller's list is not consulted after construction.
     */
    private val channels = mutableListOf<PanelItem>()
    private var inflater: LayoutInflater? = null
    private var mContext: Context
    private var shareContent: ShareContent? = null
    private var listener: SharePanel.SharePanelListener? = null
    /**
     * A single instance serves every item view. It finds the clicked row through the view tag set
     * in onBindViewHolder, and it ignores any click on a view whose tag is not a
     * ChannelViewHolder.
     */
    private val clickListener = object : ItemClickListener() {
        override fun onItemClick(view: View) {
            val holder: ChannelViewHolder? = view.tag as? ChannelViewHolder

            if (holder == null) {
                return
            }

            // adapterPosition is -1 while the holder has no current position; getChannel then
            // returns null, and the listener is still called with that null channel.
            val position: Int = holder.adapterPosition
            var channel: PanelItem? = getChannel(position)
            this@SharePanelAdapter.listener?.onItemClick(view, true, channel)
        }
    }


    /**
     * Bounds check over the adapter's own list: with 5 channels, positions 0 to 4 return an item,
     * while -1 or 5 return null.
     */
    private fun getChannel(position: Int): PanelItem? {
        return if (position >= 0 && position < channels.size) {
            channels[position]
        } else {
            null
        }
    }

    /**
     * 绑定数据到ViewHolder中
     *
     * @param holder ViewHolder
     * @param position 位置
     */
    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // Binding is skipped when the position falls outside the channel list.
        val channel = getChannel(position) ?: return

        // A nonzero resource id takes precedence, so iconUrl is only used when iconId is 0.
        if (channel.iconId != 0) {
            val type = channel.channelType
            if (type === ShareChannelType.WX) {
                channel.iconId
            }

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, channel.iconId))
        } else if (!TextUtils.isEmpty(channel.iconUrl)) {
            val loadCallback = IconLoadCallback(holder)
            // The icon is set later, when IconLoadCallback receives the bitmap for this holder.
            ShareManager.getInstance().loadImage(channel.iconUrl, loadCallback)
        }

        // The resource id wins over the plain text when both are present.
        if (channel.textId > 0) {
            holder.text.setText(channel.textId)
        } else if (!TextUtils.isEmpty(channel.text)) {
            holder.text.text = channel.text
        }

        // clickListener reads this tag back to resolve the clicked position.
        holder.itemView.setTag(holder)
        holder.itemView.alpha = 1.0f
        // Passes the bound views to the PanelItem, so the item can reach its own row.
        channel.setItemView(holder.itemView, holder.icon, holder.text)
    }

    /**
     * Receives the result of one ShareManager.loadImage call and writes it into the holder it was
     * created with.
     */
    class IconLoadCallback(private val holder: ChannelViewHolder) : ImageCallback {
        private fun applyBitmap(holder: ChannelViewHolder, bitmap: Bitmap) {
            holder.icon.setImageBitmap(bitmap)
        }

        override fun onFailed() {

        }

        /**
         * Recycled bitmaps are dropped. Otherwise the update is posted to the main looper, so the
         * ImageView changes on the UI thread whichever thread calls onSuccess.
         */
        override fun onSuccess(bitmap: Bitmap) {
            val isRecycled = bitmap.isRecycled
            if (!isRecycled) {
                val handler = Handler(Looper.getMainLooper())
                handler.post { applyBitmap(holder, bitmap) }
            }
        }
    }

    /**
     * 创建Item的 ViewHolder
     *
     * @return 返回ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        var v: View? = null
        v = inflater?.inflate(getItemLayoutId(), parent, false)
        v?.setOnClickListener(clickListener)
        return ChannelViewHolder(v)
    }

    /**
     * item数目
     *
     * @return item数目
     */
    override fun getItemCount(): Int {
        return channels.size
    }

    /**
     * All rows share this single layout, whatever the viewType.
     */
    private fun getItemLayoutId(): Int {
        return R.layout.dialog_share_item
    }

    /**
     * Runs after the property initializers. A null or empty channel list leaves the adapter list
     * empty, so getItemCount returns 0.
     */
    init {
        inflater = LayoutInflater.from(context)
        mContext = context
        val resources = mContext.resources

        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels)
        }

        if (this.shareContent == null) {
            this.shareContent = ShareContent.Builder().build()
        }

        // The ShareContent kept is whatever the panel content holds, which may be null.
        this.shareContent = panelContent.shareContent
        this.listener = listener
    }
}
