/*
 * Declares the entry-point contract of the logging component: initialization, either by
 * application id or with a context, AppConfig, Looper and InitListener, plus access to install and
 * registration info, user identity, custom headers, an enable switch and start. No behavior is
 * defined here; implementations supply it.
 */
package com.bytedance.applog.header;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bytedance.applog.AppConfig;
import com.bytedance.applog.InitListener;
import com.bytedance.applog.context.AppLogContext;
import com.bytedance.bdinstall.InstallInfo;
import com.bytedance.bdinstall.RegisterInfo;

import java.util.HashMap;

import org.json.JSONObject;

public interface AppLogApi {
    boolean isInitialized(Context ctx);

    void initWithAppId(Application app, String appId);

    InstallInfo getInstallInfo();

    RegisterInfo getRegisterInfo();

    void setStateListener(StateStoreImpl.StateListener listener);

    void setUserId(Context ctx, String s);

    void updateCustomHeaders(Context ctx, JSONObject config);

    /**
     * The AppConfig comes from AppConfig.Builder or AppConfig.of.
     */
    void init(Application app, AppLogContext ctx, AppConfig appConfig, Looper looper, InitListener listener);

    void setUserInfo(Context ctx, String appId, String s);

    void setUserUniqueId(String uuid);

    boolean isRegistered();

    void bindAccount(Account account);

    /**
     * Takes the same map shape as HeaderCustomStore.updateHeaders.
     */
    void updateHeaders(HashMap<String, Object> headers);

    void setEnabled(Context ctx, boolean enabled);

    void start();
}
