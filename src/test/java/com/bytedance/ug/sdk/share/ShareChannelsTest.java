/*
 * Runs each share channel type against fake apps installed through ShareTestSupport. For each case
 * it checks the intent the channel starts (target package and extras) and the result codes that
 * the content's callback records, in order. An app's answer is simulated either by passing a
 * request code and result to a.a or by creating the app's callback activity with the answer in its
 * intent. The cases cover missing or too-old apps, content a channel cannot carry, channels that
 * need no app, and the panel item list.
 */
package com.bytedance.ug.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bytedance.eark.helper.ddshare.DDShareActivity;
import com.bytedance.eark.helper.ddshare.LarkShareActivity;
import com.bytedance.eark.helper.wttsharesdk.WttShareActivity;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareContentType;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.core.manager.ShareChannelManager;
import com.bytedance.ug.sdk.share.impl.channel.base.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each channel takes a content, checks its app, hands the request over by intent, and the app's
 * answer (callback activity or activity result) becomes the share result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareChannelsTest {
    /**
     * Package names that are installed as fake apps; the hand-over intents must target them.
     */
    private static final String QQ = "com.tencent.mobileqq", DD = "com.alibaba.android.rimet",
            LARK = "com.ss.android.lark", TT = "com.ss.android.article.news", WX = "com.tencent.mm";

    /**
     * Looks up the channel for the support's activity and returns its share answer. In the cases
     * below a rejection shows up both as false here and as a code in s.codes.
     */
    private boolean share(ShareTestSupport s, ShareChannelType type, ShareContent content) {
        Channel channel = ShareChannelManager.getInstance().getChannel(s.activity, type);
        return channel.share(content);
    }

    @Test
    public void qqAndQzoneHandOverAndAnswerThroughActivityResult() throws Exception {
        ShareTestSupport s = new ShareTestSupport(QQ);
        assertTrue(share(s, ShareChannelType.QQ, s.content(ShareContentType.H5)));
        ShadowActivity.IntentForResult sent = shadowOf(s.activity).getNextStartedActivityForResult();
        assertEquals(QQ, sent.intent.getPackage());
        // req_type is 1 for H5 content; the image case below expects 5.
        assertEquals(1, sent.intent.getIntExtra("req_type", 0));
        // The test hands a.a the request code, RESULT_OK and key_error_code 0, after which 10000
        // is expected first in s.codes.
        a.a(sent.requestCode, Activity.RESULT_OK, new Intent().putExtra("key_error_code", 0));

        assertTrue(share(s, ShareChannelType.QZONE, s.content(ShareContentType.H5)));
        sent = shadowOf(s.activity).getNextStartedActivityForResult();
        // RESULT_CANCELED with no data intent is expected to give 10001.
        a.a(sent.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(10000, 10001), s.codes);
    }

    @Test
    public void dingTalkHandsOverAndItsCallbackActivityAnswers() throws Exception {
        ShareTestSupport s = new ShareTestSupport(DD);
        assertTrue(share(s, ShareChannelType.DINGDING, s.content(ShareContentType.TEXT)));
        Intent sent = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(DD, sent.getPackage());
        // The title "Lesson" of the TEXT content goes into _dd_text.
        assertEquals("Lesson", sent.getStringExtra("_dd_text"));
        // Only create() is needed here; an answer of _dd_errcode -2 is expected to record 10001.
        Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtra("_dd_errcode", -2)).create();
        assertEquals(Arrays.asList(10001), s.codes);
    }

    @Test
    public void feishuHandsOverAndLarkShareActivityAnswers() throws Exception {
        ShareTestSupport s = new ShareTestSupport(LARK);
        assertTrue(share(s, ShareChannelType.FEISHU, s.content(ShareContentType.H5)));
        Intent sent = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(LARK, sent.getPackage());
        // The H5 content's target URL is what reaches the app.
        assertEquals("https://school.example/l/1", sent.getStringExtra("android.intent.lark.EXTRA_WEB_PAGE_OBJECT_URL"));
        Robolectric.buildActivity(LarkShareActivity.class,
                new Intent().putExtra("android.intent.lark.EXTRA_BASEREQ_ERROR_CODE", 0)).create();
        assertEquals(Arrays.asList(10000), s.codes);
    }

    @Test
    public void feishuAnswersNotSupportedForATooOldLarkUntilItIsUpgraded() throws Exception {
        ShareTestSupport s = new ShareTestSupport();
        // Version 600 is below the 1000700 that ShareTestSupport installs by default, and the
        // share answers false and starts nothing.
        s.install(LARK, 600);
        assertFalse(share(s, ShareChannelType.FEISHU, s.content(ShareContentType.H5)));
        assertNull(shadowOf(s.activity).getNextStartedActivity());
        s.install(LARK, 1000700);
        assertTrue(share(s, ShareChannelType.FEISHU, s.content(ShareContentType.H5)));
        assertEquals(LARK, shadowOf(s.activity).getNextStartedActivity().getPackage());
        // Only 10015 is recorded across both attempts; the accepted hand-over gets no answer in
        // this test.
        assertEquals(Arrays.asList(10015), s.codes);
    }

    @Test
    public void toutiaoHandsOverAndWttShareActivityAnswers() throws Exception {
        ShareTestSupport s = new ShareTestSupport(TT);
        assertTrue(share(s, ShareChannelType.TOUTIAO, s.content(ShareContentType.TEXT)));
        Intent sent = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(TT, sent.getPackage());
        assertEquals("Lesson", sent.getStringExtra("wtt_text"));
        // wtt_share_result 2 is expected to come back as 10002.
        Robolectric.buildActivity(WttShareActivity.class, new Intent().putExtra("wtt_share_result", 2)).create();
        assertEquals(Arrays.asList(10002), s.codes);
    }

    @Test
    public void weChatHandsOverToWeChatOrAnswersNotInstalled() throws Exception {
        ShareTestSupport s = new ShareTestSupport();
        // With the app not installed the share is rejected and records 10011; installing version
        // 2000 then lets WX_TIMELINE through.
        assertFalse(share(s, ShareChannelType.WX, s.content(ShareContentType.H5)));
        s.install(WX, 2000);
        assertTrue(share(s, ShareChannelType.WX_TIMELINE, s.content(ShareContentType.TEXT)));
        Intent sent = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(Arrays.asList(10011), s.codes);
    }

    @Test
    public void copyLinkSystemAndSmsNeedNoApp() throws Exception {
        ShareTestSupport s = new ShareTestSupport();
        // These three channels each record 10000 without any app answer, which gives the three
        // codes at the end.
        assertTrue(share(s, ShareChannelType.COPY_LINK, s.content(ShareContentType.H5)));
        ClipboardManager clipboard = (ClipboardManager) s.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://school.example/l/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(share(s, ShareChannelType.SYSTEM, s.content(ShareContentType.TEXT)));
        Intent chooser = shadowOf(s.activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Title, text and target URL are joined by newlines inside the ACTION_SEND intent that the
        // chooser wraps.
        assertEquals("Lesson\nFractions\nhttps://school.example/l/1", send.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(share(s, ShareChannelType.SMS, s.content(ShareContentType.H5)));
        Intent sms = shadowOf(s.activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(Arrays.asList(10000, 10000, 10000), s.codes);
    }

    @Test
    public void contentTheChannelCannotCarryAnswersItsErrorCode() throws Exception {
        // QQ and DD are installed but TT is not, so each rejection has a different cause. FILE
        // content on DINGDING gives 10030, H5 without a target URL on QQ gives 10022, and the
        // missing app for TOUTIAO gives 10011, the same code as in the WX case.
        ShareTestSupport s = new ShareTestSupport(QQ, DD);
        assertFalse(share(s, ShareChannelType.DINGDING, s.content(ShareContentType.FILE)));
        ShareContent noUrl = s.content(ShareContentType.H5);
        noUrl.setTargetUrl(null);
        assertFalse(share(s, ShareChannelType.QQ, noUrl));
        assertFalse(share(s, ShareChannelType.TOUTIAO, s.content(ShareContentType.TEXT)));
        assertEquals(Arrays.asList(10030, 10022, 10011), s.codes);
    }

    @Test
    public void qqSendsALocalImagePathAsIs() throws Exception {
        ShareTestSupport s = new ShareTestSupport(QQ);
        ShareContent image = s.content(ShareContentType.IMAGE);
        image.setImageUrl("/sdcard/lesson.png");
        assertTrue(share(s, ShareChannelType.QQ, image));
        Intent sent = shadowOf(s.activity).getNextStartedActivityForResult().intent;
        // The local path goes into imageLocalUrl unchanged, with req_type 5 instead of 1.
        assertEquals("/sdcard/lesson.png", sent.getStringExtra("imageLocalUrl"));
        assertEquals(5, sent.getIntExtra("req_type", 0));
    }

    @Test
    public void panelListLeavesOutChannelsWhoseAppIsMissing() throws Exception {
        // Only DD is installed; the constructor's setup is all this test needs, so the instance is
        // not kept.
        new ShareTestSupport(DD);
        List<ShareChannelType> types = new ArrayList<>();
        for (PanelItem item : ShareChannelManager.getInstance().getPanelItems("2992_link_2")) {
            types.add(item.getChannelType());
        }
        assertTrue(types.contains(ShareChannelType.DINGDING));
        assertTrue(types.contains(ShareChannelType.COPY_LINK));
        assertFalse(types.contains(ShareChannelType.QQ));
        assertFalse(types.contains(ShareChannelType.TOUTIAO));
        // With no activity, getChannel answers null instead of a channel.
        assertNull(ShareChannelManager.getInstance().getChannel(null, ShareChannelType.QQ));
    }
}
