package com.alvabex.xg_base_video_player;

/**
 * Hook the host may set on XgBaseVideoPlayerPlugin.sHelper.
 */
public interface PlayerHelper {
}
