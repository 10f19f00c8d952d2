/*
 * Interface that supplies a Config through a single no-argument create method.
 */
package com.bytedance.news.common.settings;

public interface ConfigFactory {
    Config create();
}
