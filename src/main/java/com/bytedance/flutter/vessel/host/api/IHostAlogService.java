/*
 * Host logging sink with one method per level, each taking a tag and a message.
 */
package com.bytedance.flutter.vessel.host.api;

public interface IHostAlogService {
    void debug(String tag, String message);

    void error(String tag, String message);

    void info(String tag, String message);

    void verbose(String tag, String message);

    void warn(String tag, String message);
}
