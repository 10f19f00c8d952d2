/*
 * Trims the first row of share panel items against two pieces of state that ShareHelper fills
 * before it shows the panel: installedChannels, which holds the channel codes of detected apps,
 * and selectedTypes, which holds the codes Flutter requested. The SDK passes resetPanelItems the
 * rows it is about to show. The method edits that row in place and returns nothing, so it relies
 * on the row being mutable. Because both lists are read when the callback fires,
 * detectInstalledApps and the assignment of selectedTypes must run before showSharePanel builds
 * the panel.
 */
package com.bytedance.eark.helper.share

import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.api.panel.PanelItem
import com.bytedance.ug.sdk.share.base.callback.PanelItemsCallback
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel

/**
 * Removes panel items whose app is not installed or whose channel was not requested.
 */
class PanelFilterListener : PanelItemsCallback.EmptyPanelItemsCallback() {
    override fun beforeApplyShareInfo(shareModel: ShareContent) {
        super.beforeApplyShareInfo(shareModel)
    }

    /**
     * An item whose channel depends on an app stays only when that app was detected and its code
     * was requested. Copy link, system share and SMS stay whenever requested, and any other item
     * type is always kept. For example, with installedChannels {1} and showList [1, 7], WX and
     * COPY_LINK stay, while WX_TIMELINE (code 2 not requested), QQ (app not detected) and SYSTEM
     * (code 9 not requested) are removed.
     */
    override fun resetPanelItems(
        panel: SharePanel,
        itemList: List<List<PanelItem>>,
    ) {
        // Only the first row is filtered; an empty outer list, or any row after the first, passes
        // through unchanged.
        if(itemList.size > 0){
            val items =  (itemList[0]) as MutableList<PanelItem>
            // When selectedTypes is null the method returns before anything is removed, so the
            // panel shows every item the SDK offered.
            val showList = ShareHelper.selectedTypes ?: return
            // Matching items are collected here and removed only after the loop, because removing
            // from items while iterating over it would throw ConcurrentModificationException.
            val rmList = ArrayList<PanelItem>()
            try {

                for (item in items) {
                    // If this cast throws, the catch below returns before the removal loop runs,
                    // so the row is left whole.
                    when(item.itemType as ShareChannelType){
                        ShareChannelType.FEISHU -> {
                            if(ShareHelper.installedChannels.containsKey(0)){
                                if (!showList.contains(0)){
                                    rmList.add(item)
                                }
                            }else{
                                rmList.add(item)
                            }
                        }
                        ShareChannelType.WX ->  {
                            if(ShareHelper.installedChannels.containsKey(1)){
                                if(!showList.contains(1)){
                                    rmList.add(item)
                                }
                            }else{
                                rmList.add(item)
                            }
                        }
                        // The timeline item checks install key 1, which belongs to the WeChat app,
                        // but request code 2, so it needs WeChat installed and the timeline code
                        // requested.
                        ShareChannelType.WX_TIMELINE -> {
                            if(ShareHelper.installedChannels.containsKey(1)){
                                if(!showList.contains(2)){
                                    rmList.add(item)
                                }
                            }else{
                                rmList.add(item)
                            }
                        }
                        ShareChannelType.QQ -> {
                            if(ShareHelper.installedChannels.containsKey(3)){
                                if(!showList.contains(3)){
                                    rmList.add(item)
                                }
                            }else{
                                rmList.add(item)
                            }
                        }
                        // In the same way, QZone needs QQ's install key 3 but its own request code
                        // 4.
                        ShareChannelType.QZONE -> {
                            if(ShareHelper.installedChannels.containsKey(3)){
                                if(!showList.contains(4)){
                                    rmList.add(item)
                                }
                            }else{
                                rmList.add(item)
                            }
                        }
                        ShareChannelType.TOUTIAO -> {
                            if(ShareHelper.installedChannels.containsKey(5)){
                                if(!showList.contains(5)){
                                    rmList.add(item)
                                }
                            }else{
                                rmList.add(item)
                            }
                        }
                        ShareChannelType.DINGDING -> {
                            if(ShareHelper.installedChannels.containsKey(6)){
                                if(!showList.contains(6)){
                                    rmList.add(item)
                                }
                            }else{
                                rmList.add(item)
                            }
                        }
                        // These channels have no app to detect, so they are filtered by request
                        // code alone.
                        ShareChannelType.COPY_LINK -> {
                            if(!showList.contains(7)){
                                rmList.add(item)
                            }
                        }
                        ShareChannelType.SYSTEM -> {
                            if(!showList.contains(9)){
                                rmList.add(item)
                            }
                        }
                        ShareChannelType.SMS -> {
                            if(!showList.contains(10)){
                                rmList.add(item)
                            }
                        }
                        else -> {}
                    }
                }
                // remove drops the first element equal to the item, so each collected item leaves
                // the row once.
                for (item in rmList){
                    items.remove(item)
                }

            } catch (e: Exception) {
                return
            }
        }
    }

    override fun afterApplyShareInfo(shareModel: ShareContent) {
        super.afterApplyShareInfo(shareModel)
    }
}
