/*
 * Holds string resource ids for the account package. Five are compile-time constants, while the 24
 * ss_account_pname_ ids are blank finals assigned in the static block. The private constructor
 * blocks instances.
 */
package com.bytedance.sdk.account;

public final class R$string {
    /**
     * Constant initializers like these are inlined into the code that uses them, so changing a
     * value needs a rebuild of that code.
     */
    public static final int app_name = 0x7f0a0023;
    public static final int error_no_network = 0x7f0a0055;
    public static final int error_ssl = 0x7f0a0058;
    public static final int error_unknown = 0x7f0a0059;
    public static final int toast_weixin_not_install = 0x7f0a0127;
    /**
     * As blank finals these are not compile-time constants: each is read at run time, and each
     * must be assigned exactly once in the static block or the class will not compile.
     */
    public static final int ss_account_pname_douyin;
    public static final int ss_account_pname_email;
    public static final int ss_account_pname_fb;
    public static final int ss_account_pname_flipchat;
    public static final int ss_account_pname_flyme;
    public static final int ss_account_pname_gogokid;
    public static final int ss_account_pname_google;
    public static final int ss_account_pname_huawei;
    public static final int ss_account_pname_huoshan;
    public static final int ss_account_pname_instagram;
    public static final int ss_account_pname_kaixin;
    public static final int ss_account_pname_kakao;
    public static final int ss_account_pname_line;
    public static final int ss_account_pname_mobile;
    public static final int ss_account_pname_qzone;
    public static final int ss_account_pname_renren;
    public static final int ss_account_pname_telecom;
    public static final int ss_account_pname_tencent;
    public static final int ss_account_pname_toutiao;
    public static final int ss_account_pname_twitter;
    public static final int ss_account_pname_vk;
    public static final int ss_account_pname_weibo;
    public static final int ss_account_pname_weixin;
    public static final int ss_account_pname_xiaomi;

    static {
        // The ids run consecutively, one per name in alphabetical order, from 2131689712 for
        // douyin up to 2131689735 for xiaomi.
        ss_account_pname_douyin = 2131689712;
        ss_account_pname_email = 2131689713;
        ss_account_pname_fb = 2131689714;
        ss_account_pname_flipchat = 2131689715;
        ss_account_pname_flyme = 2131689716;
        ss_account_pname_gogokid = 2131689717;
        ss_account_pname_google = 2131689718;
        ss_account_pname_huawei = 2131689719;
        ss_account_pname_huoshan = 2131689720;
        ss_account_pname_instagram = 2131689721;
        ss_account_pname_kaixin = 2131689722;
        ss_account_pname_kakao = 2131689723;
        ss_account_pname_line = 2131689724;
        ss_account_pname_mobile = 2131689725;
        ss_account_pname_qzone = 2131689726;
        ss_account_pname_renren = 2131689727;
        ss_account_pname_telecom = 2131689728;
        ss_account_pname_tencent = 2131689729;
        ss_account_pname_toutiao = 2131689730;
        ss_account_pname_twitter = 2131689731;
        ss_account_pname_vk = 2131689732;
        ss_account_pname_weibo = 2131689733;
        ss_account_pname_weixin = 2131689734;
        ss_account_pname_xiaomi = 2131689735;
    }

    private R$string() {
    }
}
