/*
 * Wraps a fixed URL in a DataSource. Each fetch request from the engine is answered with
 * ApiUrlBuilder.buildFetchUrl, applied to that URL and the engine's parameter map.
 */
package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.DataSource;

import java.util.Map;

public class DataSourceFactory implements DataSourceProvider {
    @Override
    public DataSource createDataSource(final String url) {
        return new DataSource() {
            @Override
            public String apiForFetcher(Map<String, String> map, int vodType) {
                return ApiUrlBuilder.buildFetchUrl(url, map);
            }
        };
    }

}
