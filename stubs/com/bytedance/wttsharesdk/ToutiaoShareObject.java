// Stand-in for the Toutiao share SDK (wttsharesdk): what a post carries.
package com.bytedance.wttsharesdk;

import com.bytedance.wttsharesdk.entity.MultiImageEntity;
import com.bytedance.wttsharesdk.entity.RepostEntity;
import com.bytedance.wttsharesdk.entity.TextEntity;

public class ToutiaoShareObject {
    public TextEntity mTextEntity;
    public MultiImageEntity mMultiImageEntity;
    public RepostEntity mRepostEntity;

    public ToutiaoShareObject withTextEntity(TextEntity entity) {
        mTextEntity = entity;
        return this;
    }

    public ToutiaoShareObject withMultiImageEntity(MultiImageEntity entity) {
        mMultiImageEntity = entity;
        return this;
    }
}
