// Stand-in for the account SDK's platform setup (obfuscated name kept): keeps the platform config
// and the test-environment check the app gives it. The passport stand-in answers locally, so
// nothing here is sent anywhere.
package f.h.a.d;

public final class c {
    /** Answers whether the test environment is in use. */
    public interface a {
        boolean a();
    }

    private static volatile f.h.a.b config;
    private static volatile a boeCheck;

    private c() {
    }

    public static void d(f.h.a.b platformConfig) {
        config = platformConfig;
    }

    public static void e(a check) {
        boeCheck = check;
    }

    public static f.h.a.b config() {
        return config;
    }

    public static boolean isBoe() {
        return boeCheck != null && boeCheck.a();
    }
}
