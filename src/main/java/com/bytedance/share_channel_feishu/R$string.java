/*
 * Holds integer identifiers of string resources, the kind of handle Android resource lookups such
 * as getString take. Most fields are compile-time constants, which javac copies into any class
 * that reads them, so a changed value reaches those classes only when they are recompiled. Three
 * fields are blank finals that are set in the static initializer instead, so readers fetch them
 * from this class at run time, and the first such read initializes the class.
 */
package com.bytedance.share_channel_feishu;

public final class R$string {
    public static final int abc_action_bar_home_description = 0x7f0f0007;

    public static final int abc_action_bar_up_description = 0x7f0f0008;

    public static final int abc_action_menu_overflow_description = 0x7f0f0009;

    public static final int abc_action_mode_done = 0x7f0f000a;

    public static final int abc_activity_chooser_view_see_all = 0x7f0f000b;

    public static final int abc_activitychooserview_choose_application = 0x7f0f000c;

    public static final int abc_capital_off = 0x7f0f000d;

    public static final int abc_capital_on = 0x7f0f000e;

    public static final int abc_menu_alt_shortcut_label = 0x7f0f000f;

    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0010;

    public static final int abc_menu_delete_shortcut_label = 0x7f0f0011;

    public static final int abc_menu_enter_shortcut_label = 0x7f0f0012;

    public static final int abc_menu_function_shortcut_label = 0x7f0f0013;

    public static final int abc_menu_meta_shortcut_label = 0x7f0f0014;

    public static final int abc_menu_shift_shortcut_label = 0x7f0f0015;

    public static final int abc_menu_space_shortcut_label = 0x7f0f0016;

    public static final int abc_menu_sym_shortcut_label = 0x7f0f0017;

    public static final int abc_prepend_shortcut_label = 0x7f0f0018;

    public static final int abc_search_hint = 0x7f0f0019;

    public static final int abc_searchview_description_clear = 0x7f0f001a;

    public static final int abc_searchview_description_query = 0x7f0f001b;

    public static final int abc_searchview_description_search = 0x7f0f001c;

    public static final int abc_searchview_description_submit = 0x7f0f001d;

    public static final int abc_searchview_description_voice = 0x7f0f001e;

    public static final int abc_shareactionprovider_share_with = 0x7f0f001f;

    public static final int abc_shareactionprovider_share_with_application = 0x7f0f0020;

    public static final int abc_toolbar_collapse_description = 0x7f0f0021;

    public static final int app_name = 0x7f0f0023;

    public static final int search_menu_title = 0x7f0f00c8;

    public static final int share_sdk_action_copy_url = 0x7f0f00c9;

    /**
     * Has no initializer, so it is a blank static final that the static block must assign exactly
     * once; it is not a constant expression, so it cannot serve as a switch case label.
     */
    public static final int share_sdk_action_feishu_share;

    public static final int share_sdk_action_sms_share = 0x7f0f00ce;

    public static final int share_sdk_action_system_share = 0x7f0f00cf;

    public static final int share_sdk_cancel = 0x7f0f00d1;

    public static final int share_sdk_clip_failed = 0x7f0f00d2;

    public static final int share_sdk_clip_sucess = 0x7f0f00d3;

    public static final int share_sdk_confirm = 0x7f0f00d4;

    public static final int share_sdk_file_share_save_failed = 0x7f0f00d5;

    public static final int share_sdk_had_saved_to_album = 0x7f0f00d6;

    public static final int share_sdk_image_share_save_failed = 0x7f0f00d7;

    public static final int share_sdk_pic_had_saved_to_album = 0x7f0f00db;

    public static final int share_sdk_pic_save_failed = 0x7f0f00dc;

    public static final int share_sdk_qq_not_install_tips = 0x7f0f00dd;

    public static final int share_sdk_system_share_fmt_new2 = 0x7f0f00de;

    /**
     * Blank final like the feishu share field above, so it is also assigned in the static block.
     */
    public static final int share_sdk_toast_feishu_not_install;

    public static final int share_sdk_toast_feishu_not_support;

    public static final int share_sdk_video_share_save_failed = 0x7f0f00ee;

    public static final int share_sdk_wechat_not_install_tips = 0x7f0f00ef;

    public static final int status_bar_notification_info_overflow = 0x7f0f0123;

    static {
        // Runs once during class initialization; leaving any of the three blank finals unassigned
        // here is a compile error.
        share_sdk_action_feishu_share = 0x7f0f00cb;
        share_sdk_toast_feishu_not_install = 0x7f0f00e0;
        share_sdk_toast_feishu_not_support = 0x7f0f00e1;
    }

    /**
     * Private so the class stays a holder of static constants and is never instantiated.
     */
    private R$string() {}
}
