// Stand-in for the foundation trace core (foundation.common.base.perf.trace.core.Tracer): maps to
// android.os.Trace sections.
package foundation.common.base.perf.trace.core;

public class Tracer {
    public static void begin(String name) { android.os.Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name); }
    public static void end() { android.os.Trace.endSection(); }
}
