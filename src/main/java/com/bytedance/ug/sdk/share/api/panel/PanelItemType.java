package com.bytedance.ug.sdk.share.api.panel;

/**
 * Kind of a panel item: a share channel (ShareChannelType) or a host-defined action.
 */
public interface PanelItemType {
}
