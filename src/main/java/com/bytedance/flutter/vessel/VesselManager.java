package com.bytedance.flutter.vessel;

import android.content.Context;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.panel.EntryItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Entry of the vessel container. The host starts it once with initVessel and then chains the
 * optional steps: the host's app info feeds App.getAppInfo, and every bridge module is registered.
 */
public class VesselManager {

    private static volatile VesselManager sInstance;

    private Context mContext;
    private InitParamsGetter mInitParams;
    private List<EntryItem> mPanelEntries;
    private boolean mAttachDartPackageInfo;

    public static VesselManager getInstance() {
        if (sInstance == null) {
            synchronized (VesselManager.class) {
                if (sInstance == null) {
                    sInstance = new VesselManager();
                }
            }
        }
        return sInstance;
    }

    private VesselManager() {
    }

    public Context getContext() {
        return mContext;
    }

    public VesselManager initVessel(InitParamsGetter initParams) {
        mInitParams = initParams;
        Context context = initParams.context();
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        VesselEnvironment.addCommonAppInfo(initParams.appInfo());
        VesselEnvironment.ensureDeviceInfo(mContext);
        VesselBridgeManager.registerGlobalMethods();
        return this;
    }

    /**
     * The host's app info as it is now (device and install ids may arrive after start).
     */
    public Map<String, String> appInfo() {
        return mInitParams != null ? mInitParams.appInfo() : null;
    }

    public IThreadPoolGetter threadPoolGetter() {
        return mInitParams != null ? mInitParams.threadPoolGetter() : null;
    }

    /**
     * The v1 embedding starts its engine with the host's FlutterActivity, so no engine is created
     * here ahead of time.
     */
    public VesselManager initEngine(Object engineParams) {
        return this;
    }

    public VesselManager withPanelInfo(Object panelConfig, List<EntryItem> entries) {
        mPanelEntries = entries;
        return this;
    }

    public List<EntryItem> getPanelEntries() {
        return mPanelEntries;
    }

    public VesselManager withAttachDartPackageInfo(boolean attach) {
        mAttachDartPackageInfo = attach;
        return this;
    }

    public boolean isAttachDartPackageInfo() {
        return mAttachDartPackageInfo;
    }

    public interface InitParamsGetter {
        Context context();

        Map<String, String> appInfo();

        Map<String, Integer> monitorType();

        IThreadPoolGetter threadPoolGetter();
    }

    public interface IThreadPoolGetter {
        Executor getCpuThreadPool();

        Executor getIOThreadPool();

        Executor getSerialThreadPool();
    }
}
