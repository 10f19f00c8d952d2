/*
 * Abstract form of one database task: the keys, mode and extra tag it uses, and the cache it
 * updates.
 */
package com.bytedance.news.preload.cache;

import java.util.List;

//数据库操作（IO操作）任务的结构封装
abstract class CacheQuery {

    abstract String getMainKey();

    abstract int getMode();

    abstract List<String> getUrlList();

    abstract String getExtra();

    abstract ResponseCache getCallback();
}
