// Stand-in for the settings SDK's instance factory interface used by migrations.
package com.bytedance.news.common.settings.migration;

public interface InstanceCreator {
    <T> T create(Class<T> type);
}
