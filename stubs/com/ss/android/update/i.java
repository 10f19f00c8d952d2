// Stand-in for the update SDK's config (obfuscated com.ss.android.update.i) and its builder
// (i.b(): j app context, l force-exit callback, m notification icon, k file-provider authority,
// n strategy, i a flag, h() builds). Holds the values only.
package com.ss.android.update;

import com.bytedance.services.app.common.context.api.AppCommonContext;

/**
 * h() throws IllegalStateException when no app context was set; the other builder values may stay
 * null, zero or false. In the shown code, UpdateServiceImpl reads only appContext.
 */
public class i {
    public final AppCommonContext appContext;
    public final d_2 forceExit;
    public final int iconResId;
    public final String authority;
    public final r strategy;
    public final boolean flag;

    private i(Builder builder) {
        appContext = builder.appContext;
        forceExit = builder.forceExit;
        iconResId = builder.iconResId;
        authority = builder.authority;
        strategy = builder.strategy;
        flag = builder.flag;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private AppCommonContext appContext;
        private d_2 forceExit;
        private int iconResId;
        private String authority;
        private r strategy;
        private boolean flag;

        public Builder j(AppCommonContext appContext) {
            this.appContext = appContext;
            return this;
        }

        public Builder l(d_2 forceExit) {
            this.forceExit = forceExit;
            return this;
        }

        public Builder m(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder k(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder n(r strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder i(boolean flag) {
            this.flag = flag;
            return this;
        }

        public i h() {
            if (appContext == null) throw new IllegalStateException("update config needs an app context");
            return new i(this);
        }
    }
}
