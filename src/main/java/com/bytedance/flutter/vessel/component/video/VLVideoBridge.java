package com.bytedance.flutter.vessel.component.video;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoService;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Video component of the vessel. Players come from the host's IHostVideoService; the app's
 * service creates none, so there is nothing to register for it.
 */
public class VLVideoBridge {
    public static void registerWith(PluginRegistry.Registrar registrar) {
        IHostVideoService service = VesselServiceRegistry.getService(IHostVideoService.class);
        if (service == null) {
            return;
        }
    }
}
