package com.bytedance.ug.sdk.share.impl.channel.base;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

/**
 * One share channel ready to share: share returns true when the content was handed on (the
 * result follows through the content's event callback).
 */
public interface Channel {
    boolean share(ShareContent content);
}
