package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.DataSource;

/**
 * Gives the engine the data source it fetches the play info of a video id through.
 */
public interface DataSourceProvider {
    DataSource createDataSource(String url);
}
