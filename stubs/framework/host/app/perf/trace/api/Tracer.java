// Stand-in for the host framework trace API (framework.host.app.perf.trace.api.Tracer): maps to
// android.os.Trace sections.
package framework.host.app.perf.trace.api;

public class Tracer {
    public static void begin(String name) { android.os.Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name); }
    public static void end() { android.os.Trace.endSection(); }
}
