package com.bytedance.ug.sdk.share.api.entity;

/**
 * Channel specific data that rides along with a share, such as a mini program description.
 */
public class ExtraParams {
    private Object extraData;

    public ExtraParams(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }
}
