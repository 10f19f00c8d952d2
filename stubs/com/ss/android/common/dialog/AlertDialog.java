// Stand-in for the common dialog library (com.ss.android.common.dialog.AlertDialog): c(a) installs
// the global switch that the library asks whether to use its own dialog style. Stores it only.
package com.ss.android.common.dialog;

public class AlertDialog {
    public interface a {
        boolean a();
    }

    private static volatile a styleSwitch;

    public static void c(a styleSwitch) {
        AlertDialog.styleSwitch = styleSwitch;
    }

    public static boolean useCustomStyle() {
        a s = styleSwitch;
        return s != null && s.a();
    }
}
