/*
 * Holds drawable resource IDs as int constants; callers pass them to the Android resource APIs to
 * get the images.
 */
package com.bytedance.update_api;

public final class R$drawable {
    public static final int default_upgrade_introduce = 2131165302;
    public static final int ic_bind_app_select_popping = 2131165311;
    public static final int mail_upgrade_introduce = 2131165327;
    public static final int running_upgrade_introduce = 2131165369;
    public static final int status_icon = 2131165414;
    public static final int status_icon_l = 2131165415;
    public static final int transparent = 2131165421;

    /**
     * The private constructor blocks instances, since only the static constants are used.
     */
    private R$drawable() {
    }
}
