package com.bytedance.flutter.vessel.host.api.video;

/**
 * A player made by IHostVideoService.createPlayerWithArgs.
 */
public interface IHostVideoPlayerService {
}
