// Stand-in for the APM SDK's delegate (com.bytedance.apm.internal.ApmDelegate): getApmAgent()
// answers the IApmAgent registered with the app's ServiceManager, or null when there is none.
package com.bytedance.apm.internal;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.apm.api.IApmAgent;

public class ApmDelegate {
    private static final ApmDelegate INSTANCE = new ApmDelegate();

    public static ApmDelegate getInstance() {
        return INSTANCE;
    }

    public IApmAgent getApmAgent() {
        return ServiceManager.getService(IApmAgent.class);
    }
}
