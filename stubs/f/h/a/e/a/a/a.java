// Stand-in for the obfuscated trace helper f.h.a.e.a.a.a of an outside SDK: a(name) begins and b()
// ends an android.os.Trace section.
package f.h.a.e.a.a;

import android.os.Trace;

public class a {
    public static void a(String name) {
        Trace.beginSection(name);
    }

    public static void b() {
        Trace.endSection();
    }
}
