// Stand-in for the APM SDK's generated service proxy of IEnsure
// (com.bytedance.services.apm.api.IEnsure__ServiceProxy), through which ServiceManager finds the
// SDK's IEnsure. The IEnsure it creates writes each report as an error line through the
// agilelogger (tag "Ensure", with the stack trace when there is a throwable); it uploads nothing.
package com.bytedance.services.apm.api;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.ss.android.agilelogger.Logger2;

public class IEnsure__ServiceProxy implements IServiceProxy {
    @Override
    public Object newInstance() {
        return new IEnsure() {
            @Override
            public void ensureNotReachHere(String message) {
                Logger2.error("Ensure", message);
            }

            @Override
            public void ensureNotReachHere(Throwable throwable) {
                Logger2.error("Ensure", throwable);
            }

            @Override
            public void ensureNotReachHere(Throwable throwable, String message) {
                Logger2.error("Ensure", message, throwable);
            }
        };
    }
}
