package com.bytedance.ug.sdk.share.host.depend;

import android.app.Activity;

/**
 * Gives the host's current activity when the SDK tracks none.
 */
public interface ActivityProvider {
    Activity getActivity();
}
