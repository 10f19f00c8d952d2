// Stand-in for the Toutiao share SDK (wttsharesdk). The helper checks that Toutiao
// (com.ss.android.article.news) is installed and hands the post to it by an intent with the post's
// fields as extras (and read access to the images); -1 = no activity, -2 = Toutiao missing,
// -3 = the start failed. Toutiao answers by starting the app's WttShareActivity (see
// com.bytedance.wttsharesdk.a). It talks to no server.
package com.bytedance.wttsharesdk.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.wttsharesdk.ToutiaoShareObject;
import com.bytedance.wttsharesdk.b;

public class ToutiaoShareHelperFactory {
    public static final String TOUTIAO_PACKAGE = "com.ss.android.article.news";

    public static b newToutiaoShareHelper(final Activity activity, final String clientKey, final String source) {
        return object -> {
            if (activity == null) {
                return -1;
            }
            try {
                activity.getPackageManager().getPackageInfo(TOUTIAO_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return -2;
            }
            Intent intent = new Intent("com.ss.android.article.news.wttshare");
            intent.setPackage(TOUTIAO_PACKAGE);
            intent.putExtra("wtt_client_key", clientKey);
            intent.putExtra("wtt_source", source);
            intent.putExtra("wtt_caller_package", activity.getPackageName());
            if (object.mTextEntity != null) {
                intent.putExtra("wtt_text", object.mTextEntity.a);
            }
            if (object.mMultiImageEntity != null && object.mMultiImageEntity.imageList != null) {
                intent.putParcelableArrayListExtra("wtt_images", object.mMultiImageEntity.imageList);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (object.mRepostEntity != null) {
                intent.putExtra("wtt_repost_url", object.mRepostEntity.url);
                intent.putExtra("wtt_repost_cover_url", object.mRepostEntity.cover_url);
                intent.putExtra("wtt_repost_title", object.mRepostEntity.title);
                intent.putExtra("wtt_repost_is_video", object.mRepostEntity.is_video);
            }
            try {
                activity.startActivity(intent);
                return 0;
            } catch (Exception e) {
                return -3;
            }
        };
    }
}
