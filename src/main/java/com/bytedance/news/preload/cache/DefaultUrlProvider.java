package com.bytedance.news.preload.cache;

import java.util.Collections;
import java.util.List;

/**
 * No host list: PreloadManager then allows every host.
 */
class DefaultUrlProvider implements UrlProvider {
    @Override
    public List<String> getUrls() {
        return Collections.emptyList();
    }
}
