// Stand-in for the APM start config (obfuscated com.bytedance.apm.config.c) and its builder
// (c.a()): i=device id, a=aid, b=version name, m=update version code, g=channel, d/c/n=switches,
// h/e=sampling numbers, j=params provider, f()=build. It only holds the values.
package com.bytedance.apm.config;

import com.bytedance.apm.core.b;

public class c {
    public String deviceId;
    public int aid;
    public String versionName;
    public String updateVersionCode;
    public String channel;
    public boolean d, c, n;
    public int h, e;
    public b paramsProvider;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final c cfg = new c();

        public Builder i(String deviceId) { cfg.deviceId = deviceId; return this; }
        public Builder a(int aid) { cfg.aid = aid; return this; }
        public Builder b(String versionName) { cfg.versionName = versionName; return this; }
        public Builder m(String updateVersionCode) { cfg.updateVersionCode = updateVersionCode; return this; }
        public Builder g(String channel) { cfg.channel = channel; return this; }
        public Builder d(boolean v) { cfg.d = v; return this; }
        public Builder c(boolean v) { cfg.c = v; return this; }
        public Builder n(boolean v) { cfg.n = v; return this; }
        public Builder h(int v) { cfg.h = v; return this; }
        public Builder e(int v) { cfg.e = v; return this; }
        public Builder j(b provider) { cfg.paramsProvider = provider; return this; }
        public c f() { return cfg; }
    }
}
