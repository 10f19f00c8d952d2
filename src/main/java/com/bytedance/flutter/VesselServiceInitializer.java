/*
 * Registers the host-side implementations that the Vessel Flutter runtime looks up by interface,
 * binding each IHost* interface in VesselServiceRegistry to the object that serves it.
 * registerServices first runs registerHostServices for the core services: tracking, monitoring,
 * network, image, storage, connectivity, UI, logging and dynamic. It then binds the business
 * services and registers the app's account service with BdpManager so the user service can reach
 * it. Every binding but tracking is a ServiceCreator, so those implementations are built only when
 * create is called, not during registration.
 */
package com.bytedance.flutter;

import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.account.BdpAccountService;
import com.bytedance.eark.helper.account.AppAccountService;
import com.bytedance.flutter.services.PayServiceImpl;
import com.bytedance.flutter.services.ScanCodeServiceImpl;
import com.bytedance.flutter.services.SettingsServiceImpl;
import com.bytedance.flutter.services.ShareServiceImpl;
import com.bytedance.flutter.services.UserServiceImpl;
import com.bytedance.flutter.services.VideoServiceImpl;
import com.bytedance.flutter.services.InvokeServiceImpl;
import com.bytedance.flutter.websocket.host.WebSocketHostService;
import com.bytedance.flutter.vessel.host.ServiceCreator;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.flutter.vessel.host.api.IHostInvokeService;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.host.api.IHostStorageService;
import com.bytedance.flutter.vessel.host.api.IHostUIService;
import com.bytedance.flutter.vessel.host.api.business.IHostPayService;
import com.bytedance.flutter.vessel.host.api.business.IHostScanCodeService;
import com.bytedance.flutter.vessel.host.api.business.IHostShareService;
import com.bytedance.flutter.vessel.host.api.business.IHostUserService;
import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;
import com.bytedance.flutter.vessel.host.api.device.IHostLocationService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoService;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.host.impl.DefaultConnectivityImpl;
import com.bytedance.flutter.vessel.host.impl.DefaultStorageImpl;
import com.bytedance.flutter.vessel.host.impl.DefaultUIImpl;
import com.bytedance.flutter.vessel.impl.HostLocationImpl;
import com.bytedance.flutter.vessel.impl.dynamic.HostDynamicImpl;
import com.bytedance.flutter.vessel.impl.image.HostImageImpl;
import com.bytedance.flutter.vessel.impl.log.HostALogImpl;
import com.bytedance.flutter.vessel.impl.monitor.HostMonitorImpl;
import com.bytedance.flutter.vessel.impl.monitor.HostTrackImpl;
import com.bytedance.flutter.vessel.impl.net.HostNetworkImpl;
import com.bytedance.flutter.vessel.impl.net.HostTaskImpl;

/**
 * Holds no state; both methods are static and only write bindings into VesselServiceRegistry and,
 * for the account service, into BdpManager.
 */
public class VesselServiceInitializer {
    /**
     * context is captured by the creators that need it (task, image, connectivity) and is used
     * when those creators run, not at registration time; the app's account service keeps it too.
     */
    public static void registerServices(Context context) {
        // The core bindings are written before the business ones, and calling registerHostServices
        // alone gives the runtime only those core services.
        registerHostServices(context);

        // Every creator in this class ignores its class argument and builds a new instance each
        // time create is called; VideoServiceImpl itself returns null or does nothing for all of
        // its calls.
        VesselServiceRegistry.registerService(IHostVideoService.class, new ServiceCreator<VideoServiceImpl>() {
            @Override
            public VideoServiceImpl create(Class<VideoServiceImpl> serviceClass) {
                return new VideoServiceImpl();
            }
        });
        // PayServiceImpl keeps its WX API handle per instance, so each newly created instance sets
        // the handle up again on its first pay call.
        VesselServiceRegistry.registerService(IHostPayService.class, new ServiceCreator<PayServiceImpl>() {
            @Override
            public PayServiceImpl create(Class<PayServiceImpl> baseClass) {
                return new PayServiceImpl();
            }
        });
        // Constructing SettingsServiceImpl registers a settings listener, so each instance this
        // creator builds adds one more listener to the settings manager.
        VesselServiceRegistry.registerService(IHostSettingsService.class, new ServiceCreator<SettingsServiceImpl>() {
            @Override
            public SettingsServiceImpl create(Class<SettingsServiceImpl> baseClass) {
                return new SettingsServiceImpl();
            }
        });
        VesselServiceRegistry.registerService(IHostWebSocketService.class, new ServiceCreator<WebSocketHostService>() {
            @Override
            public WebSocketHostService create(Class<WebSocketHostService> baseClass) {
                return new WebSocketHostService();
            }
        });

        VesselServiceRegistry.registerService(IHostLocationService.class, new ServiceCreator<HostLocationImpl>() {
            @Override
            public HostLocationImpl create(Class<HostLocationImpl> baseClass) {
                return new HostLocationImpl();
            }
        });

        // ScanCodeServiceImpl looks up BdpManager's router service when a scan is opened, not
        // here.
        VesselServiceRegistry.registerService(IHostScanCodeService.class, new ServiceCreator<ScanCodeServiceImpl>() {
            @Override
            public ScanCodeServiceImpl create(Class<ScanCodeServiceImpl> baseClass) {
                return new ScanCodeServiceImpl();
            }
        });

        // ShareServiceImpl answers every request with an error, whatever BdpManager holds.
        VesselServiceRegistry.registerService(IHostShareService.class, new ServiceCreator<ShareServiceImpl>() {
            @Override
            public ShareServiceImpl create(Class<ShareServiceImpl> baseClass) {
                return new ShareServiceImpl();
            }
        });

        // UserServiceImpl reads the user from the app's account service.
        BdpManager.getInst().register(BdpAccountService.class, new AppAccountService(context));
        // The account registration above must stay ahead of any user call, because UserServiceImpl
        // fetches the account service from BdpManager on every call and uses it without a null
        // check.
        VesselServiceRegistry.registerService(IHostUserService.class, new ServiceCreator<UserServiceImpl>() {
            @Override
            public UserServiceImpl create(Class<UserServiceImpl> baseClass) {
                return new UserServiceImpl();
            }
        });

        // InvokeServiceImpl only logs the method name and params, so native invocations from
        // Flutter have no effect here.
        VesselServiceRegistry.registerService(IHostInvokeService.class, new ServiceCreator<InvokeServiceImpl>() {
            @Override
            public InvokeServiceImpl create(Class<InvokeServiceImpl> baseClass) {
                return new InvokeServiceImpl();
            }
        });

        // HostTaskImpl is the only business service built with the Context.
        VesselServiceRegistry.registerService(IHostTaskService.class, new ServiceCreator<HostTaskImpl>() {
            @Override
            public HostTaskImpl create(Class<HostTaskImpl> baseClass) {
                return new HostTaskImpl(context);
            }
        });


    }

    public static void registerHostServices(Context context) {
        // Tracking is registered as a ready object rather than a creator, so this HostTrackImpl is
        // constructed right now, during registration.
        VesselServiceRegistry.registerService(IHostTrackService.class, new HostTrackImpl());

        VesselServiceRegistry.registerService(IHostMonitorService.class, new ServiceCreator<HostMonitorImpl>() {
            @Override
            public HostMonitorImpl create(Class<HostMonitorImpl> baseClass) {
                return new HostMonitorImpl();
            }
        });

        VesselServiceRegistry.registerService(IHostNetworkService.class, new ServiceCreator<HostNetworkImpl>() {
            @Override
            public HostNetworkImpl create(Class<HostNetworkImpl> baseClass) {
                return new HostNetworkImpl();
            }
        });

        VesselServiceRegistry.registerService(IHostImageService.class, new ServiceCreator<HostImageImpl>() {
            @Override
            public HostImageImpl create(Class<HostImageImpl> baseClass) {
                // If HostImageImpl or a class it needs cannot be loaded, the NoClassDefFoundError
                // is caught and the creator returns null instead of throwing; other errors from
                // the constructor still propagate.
                try {
                    return new HostImageImpl(context);
                } catch (NoClassDefFoundError e) {
                    // image library not available; no image service
                }
                // Reached only after the constructor threw NoClassDefFoundError.
                return null;

            }
        });

        VesselServiceRegistry.registerService(IHostStorageService.class, new ServiceCreator<DefaultStorageImpl>() {
            @Override
            public DefaultStorageImpl create(Class<DefaultStorageImpl> baseClass) {
                return new DefaultStorageImpl();
            }
        });

        // Connectivity is the other core service besides image that captures the Context.
        VesselServiceRegistry.registerService(IHostConnectivityService.class, new ServiceCreator<DefaultConnectivityImpl>() {
            @Override
            public DefaultConnectivityImpl create(Class<DefaultConnectivityImpl> baseClass) {
                return new DefaultConnectivityImpl(context);
            }
        });

        VesselServiceRegistry.registerService(IHostUIService.class, new ServiceCreator<DefaultUIImpl>() {
            @Override
            public DefaultUIImpl create(Class<DefaultUIImpl> baseClass) {
                return new DefaultUIImpl();
            }
        });

        VesselServiceRegistry.registerService(IHostAlogService.class, new ServiceCreator<HostALogImpl>() {
            @Override
            public HostALogImpl create(Class<HostALogImpl> baseClass) {
                return new HostALogImpl();
            }
        });

        VesselServiceRegistry.registerService(IHostDynamicService.class, new ServiceCreator<HostDynamicImpl>() {
            @Override
            public HostDynamicImpl create(Class<HostDynamicImpl> baseClass) {
                return new HostDynamicImpl();
            }
        });
    }


}
