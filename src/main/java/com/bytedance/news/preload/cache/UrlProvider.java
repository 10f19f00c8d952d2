/*
 * Supplies a list of URLs, for example ones to preload.
 */
package com.bytedance.news.preload.cache;

import java.util.List;

public interface UrlProvider {
    List<String> getUrls();
}
