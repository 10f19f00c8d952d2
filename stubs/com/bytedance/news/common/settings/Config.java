// Stand-in for the settings SDK config (com.bytedance.news.common.settings.Config) and its builder:
// b = context, d = fetcher, e = logger, c = main process, a() = build.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.b;
import com.bytedance.news.common.settings.api.e_2;

public class Config {
    public Context context;
    public b fetcher;
    public e_2 logger;
    public boolean mainProcess;

    public static class Builder {
        private final Config cfg = new Config();

        public Builder b(Context context) { cfg.context = context; return this; }
        public Builder d(b fetcher) { cfg.fetcher = fetcher; return this; }
        public Builder e(e_2 logger) { cfg.logger = logger; return this; }
        public Builder c(boolean mainProcess) { cfg.mainProcess = mainProcess; return this; }
        public Config a() { return cfg; }
    }
}
