/*
 * Shows the share channels as a grid in a dialog anchored to the bottom of the screen. Before the
 * dialog is shown, the host calls setChannelIds (done by ShareUiFactory) and setData with the
 * PanelContent, channel groups and listener. onCreate then inflates dialog_share, sizes the window
 * and wires the cancel button. loadChannels filters the first channel group by the ordered ids
 * into one list and hands it to SharePanelAdapter. maxColumns is set from the id count and again
 * from the filtered list size, and becomes the grid's span count. Every dismiss notifies the
 * listener, and the progress dialog is created lazily and dropped on hide.
 */
package com.bytedance.eark.helper.share

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.eark.helper.R
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.api.panel.PanelContent
import com.bytedance.ug.sdk.share.api.panel.PanelItem
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.impl.utils.Logger2
import com.bytedance.ug.sdk.share.manager.ShareManager
import com.bytedance.ug.sdk.share.dialog.SimpleDialog
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel
import io.flutter.plugin.common.MethodChannel

/**
 * 分享面板
 */
open class SharePanelImpl(activity: Activity, themeId: Int) : Dialog(activity, themeId), SharePanel {
    /**
     * Set by setData to the content's activity and overwritten in onCreate with hostActivity. It
     * must be assigned before showProgress or showChannels read it.
     */
    private lateinit var mContext: Activity
    private var panelContent: PanelContent? = null
    private var screenWidth = 0
    /**
     * Holds the groups passed to setData until loadChannels replaces them with the single filtered
     * group from buildChannelGroups.
     */
    private var channelGroups: List<List<PanelItem>>? = null
    private var cancelButton: TextView? = null
    private var dismissListener: SharePanel.SharePanelListener? = null
    private var progressView: SimpleDialog? = null
    private val hostActivity: Activity = activity
    private var cancelText: String = ""
    /**
     * Ordered channel ids; their order becomes the display order of the channels.
     */
    private val channelIds: MutableList<Int> = mutableListOf()
    /**
     * Grid span count, never set above 5.
     */
    private var maxColumns: Int = 5

    /**
     * 展示渠道面板
     *
     * @param list 分享渠道实体数据集合
     */
    private fun showChannels(list: List<PanelItem>?) {
        if (list == null || list.isEmpty()) {
            return
        }

        // The list is non-empty here, and loadChannels has set maxColumns to its size capped at 5,
        // so the span count is at least 1.
        val layoutManager = GridLayoutManager(context, maxColumns)
        findViewById<RecyclerView>(R.id.rv_icon)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_icon)?.setHasFixedSize(true)
        // Without panelContent from setData, no adapter is built and the grid stays empty.
        val adapter: SharePanelAdapter? = panelContent?.let {
            SharePanelAdapter(mContext, list, it, dismissListener)
        }

        findViewById<RecyclerView>(R.id.rv_icon)?.adapter = adapter
        cancelButton?.setTextColor(ContextCompat.getColor(mContext, R.color.share_dialog_cancel_text))
        if (findViewById<RecyclerView>(R.id.rv_icon) != null && adapter != null) {
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Walks channelIds in order and appends every channel in the first group whose type matches
     * the id. The ids map as 0 FEISHU, 1 WX, 2 WX_TIMELINE, 3 QQ, 4 QZONE, 5 TOUTIAO, 6 DINGDING,
     * 7 COPY_LINK, 9 SYSTEM and 10 SMS. Other ids add nothing, and a repeated id adds its channel
     * again. Example: ids [1, 7] with group [COPY_LINK, WX] give [WX, COPY_LINK].
     */
    private fun buildChannelGroups(): MutableList<List<PanelItem>> {
        val groups: MutableList<List<PanelItem>> = mutableListOf()

        val list = mutableListOf<PanelItem>()
        for (name in channelIds) {
            when (name) {
                1 -> {
                    // loadChannels calls this only after confirming the groups are non-null and
                    // non-empty, so get(0) exists.
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.WX) {
                            list.add(channel)
                        }
                    }
                }
                2 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.WX_TIMELINE) {
                            list.add(channel)
                        }
                    }
                }
                6 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.DINGDING) {
                            list.add(channel)
                        }
                    }
                }
                0 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.FEISHU) {
                            list.add(channel)
                        }
                    }
                }
                5 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.TOUTIAO) {
                            list.add(channel)
                        }
                    }
                }
                3 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.QQ) {
                            list.add(channel)
                        }
                    }
                }
                4 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.QZONE) {
                            list.add(channel)
                        }
                    }
                }
                10 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.SMS) {
                            list.add(channel)
                        }
                    }
                }
                9 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.SYSTEM) {
                            list.add(channel)
                        }
                    }
                }
                7 -> {
                    for (channel in channelGroups?.get(0)!!) {
                        if (channel.channelType === ShareChannelType.COPY_LINK) {
                            list.add(channel)
                        }
                    }
                }
            }
        }
        // The result always holds exactly one group, whatever the input had.
        groups.add(list)

        return groups
    }

    /**
     * 加载渠道
     */
    private fun loadChannels() {
        // With no groups, nothing is loaded and the dialog shows only the cancel row.
        val group = this.channelGroups
        if (group == null || group.size == 0) {
            return
        }

        channelGroups = buildChannelGroups()
        // Caps the span count at 5: 7 matched channels give 5 columns, 3 give 3. With 0 matches,
        // showChannels returns early.
        maxColumns = if (channelGroups!![0].size >= 5) 5 else channelGroups!![0].size

        showChannels(channelGroups!![0])
    }

    /**
     * 绑定View
     */
    private fun bindViews() {
        val root = findViewById<ViewGroup>(R.id.cancel_ll)
        cancelButton = findViewById<TextView>(R.id.cancel_btn)
        val divider = findViewById<ViewGroup>(R.id.title)

        // Sends "clickCancel" over ShareHelper's MethodChannel when it exists, then dismisses,
        // which also fires onDismiss.
        cancelButton?.setOnClickListener {
            val channel: MethodChannel? = ShareHelper.channel
            channel?.invokeMethod("clickCancel", null)
            dismiss()
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton?.text = cancelText
        }
    }


    /**
     * 配置Window
     */
    private fun configureWindow() {
        val display = window?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        // Uses the shorter screen side, so a 1080x2340 display gives a 1080-pixel-wide panel in
        // either orientation.
        screenWidth = Math.min(size.x, size.y)
        window?.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        // setGravity has just set BOTTOM, so the slide animation style is applied here.
        if (window?.attributes?.gravity == Gravity.BOTTOM) {
            window?.setWindowAnimations(R.style.corepack_dialog_anim)
        }
    }

    /**
     * 展现进度条
     */
    override fun showProgress() {
        // Created once and reused. It prefers the progress view carried by the ShareContent and
        // falls back to ShareManager's default. panelContent must already be set by setData.
        if (progressView == null) {
            // 从PanelContent读取回来的ShareContent
            val shareContent: ShareContent? = panelContent!!.shareContent
            if (shareContent != null) {
                progressView = shareContent.shareProgressView
            }

            if (progressView == null) {
                progressView = ShareManager.getInstance().getShareProgressView(mContext)
            }
        }
        progressView?.let { progressView ->
            if (!progressView.isShowing) {
                progressView.show()
            }
        }

    }

    /**
     * 隐藏进度条
     */
    override fun hideProgress() {
        // A failing dismiss is only logged. The finally block clears the field, so the next
        // showProgress builds a fresh view.
        try {
            if (progressView != null) {
                if (progressView!!.isShowing) progressView!!.dismiss()
            }
        } catch (e: Exception) {
            Logger2.error(e.toString())
        } finally {
            progressView = null
        }
    }

    /**
     * 隐藏面板
     */
    override fun dismiss() {
        // The listener is notified after the dialog closes, on every dismiss path, including the
        // cancel button.
        super.dismiss()
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    /**
     * 初始化面板
     */
    override fun setData(panelContent: PanelContent, channelGroups: List<List<PanelItem>>?, listener: SharePanel.SharePanelListener?) {
        // Must run before onCreate, because loadChannels reads channelGroups and panelContent,
        // which are set here.
        mContext = panelContent.activity
        mContext.resources
        this.panelContent = panelContent
        // An empty cancel text leaves cancelText as it was, and bindViews then keeps the layout's
        // own text.
        if (!TextUtils.isEmpty(panelContent.cancelText)) {
            cancelText = panelContent.cancelText
        }
        this.channelGroups = channelGroups
        this.dismissListener = listener
    }

    fun setChannelIds(shareIconList: ArrayList<Int>) {
        // Compares against the current maxColumns, so with the initial 5, ten ids give 5 and three
        // ids give 3. loadChannels later recomputes it from the filtered list.
        maxColumns = if (shareIconList.size >= maxColumns) 5 else shareIconList.size
        this.channelIds.clear()
        this.channelIds.addAll(shareIconList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity given to the constructor replaces the one set by setData.
        mContext = hostActivity
        setContentView(R.layout.dialog_share)

        setCanceledOnTouchOutside(true)
        // The window is configured after setContentView. bindViews runs before loadChannels
        // because showChannels colours cancelButton.
        configureWindow()
        bindViews()
        try {
            loadChannels()
        } catch (e: Exception) {
            // 渠道加载异常时忽略，面板不展示渠道
        }

    }

}
