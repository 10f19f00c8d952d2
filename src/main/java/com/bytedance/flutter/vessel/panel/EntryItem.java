package com.bytedance.flutter.vessel.panel;

/**
 * One entry of the vessel's debug panel, given by the host through withPanelInfo.
 */
public class EntryItem {
    public String title;
    public String schema;

    public EntryItem() {
    }

    public EntryItem(String title, String schema) {
        this.title = title;
        this.schema = schema;
    }
}
