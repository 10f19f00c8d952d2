// Stand-in for the account token SDK's config (obfuscated name kept): refresh interval, switch and
// the hosts whose requests carry token headers.
package f.h.a.l;

import java.util.List;

public class b {
    long updateInterval;
    boolean enable;
    List<String> hosts;

    public void j(long intervalMillis) {
        updateInterval = intervalMillis;
    }

    public void i(boolean on) {
        enable = on;
    }

    public void a(List<String> allowedHosts) {
        hosts = allowedHosts;
    }
}
