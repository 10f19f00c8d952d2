/*
 * Abstract contract a host app subclasses and passes to Apm6Hub.setCallback. Its public getters
 * expose the app's identity and version data, and its protected getters supply the collaborators:
 * header info, the APM agent, the HTTP service, the start task, the config provider and the
 * config-fetch callback. Only getExtraParams has a body; every other method must be supplied by
 * the subclass.
 */
package com.bytedance.apm6.hub;

import android.content.Context;

import com.bytedance.apm6.consumer.slardar.ConfigFetchCallback;
import com.bytedance.apm6.framework.StartTask;
import com.bytedance.apm6.framework.config.ConfigProvider;
import com.bytedance.apm6.service.header.HeaderInfoProvider;
import com.bytedance.services.apm.api.IApmAgent;
import com.bytedance.services.apm.api.IHttpService;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the host gives Apm6Hub: the app's data and the parts APM6 works with.
 */
public abstract class Apm6HubCallback {
    public abstract long getUid();

    public abstract String getAppName();

    public abstract Map<String, String> getQueryParams();

    public abstract int getAid();

    public abstract String getChannel();

    public abstract Context getContext();

    public abstract String getDeviceId();

    public abstract int getManifestVersionCode();

    public abstract String getSessionId();

    public abstract int getUpdateVersionCode();

    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract JSONObject getTags();

    /**
     * No extra params unless a host adds some.
     */
    public JSONObject getExtraParams() {
        return null;
    }

    public abstract String getProcessName();

    public abstract String getReleaseBuild();

    protected abstract HeaderInfoProvider getHeaderInfoProvider();

    /**
     * Apm6Hub calls this for every report, so a subclass may return a different agent over time;
     * while it returns null, reports are dropped.
     */
    protected abstract IApmAgent getApmAgent();

    protected abstract IHttpService getHttpService();

    protected abstract StartTask getStartTask();

    protected abstract ConfigProvider getConfigProvider();

    protected abstract ConfigFetchCallback getConfigFetchCallback();
}
