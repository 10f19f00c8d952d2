// Stand-in for the video engine SDK's fetcher data source (absent, no registry): gives the API URL
// the engine would fetch the play info of a video id from.
package com.ss.ttvideoengine;

import java.util.Map;

public interface DataSource {
    String apiForFetcher(Map<String, String> params, int vodType);
}
