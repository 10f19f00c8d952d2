/*
 * Implements the host log service by forwarding each level's tag and message unchanged to the
 * Logger2 method of the same level, with no filtering or formatting of its own.
 */
package com.bytedance.flutter.vessel.impl.log;

import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.ss.android.agilelogger.Logger2;

/**
 * Alog日志输出实现类.
 */
public class HostALogImpl implements IHostAlogService {

    @Override
    public void debug(String tag, String message) {
        Logger2.debug(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Logger2.error(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Logger2.info(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        Logger2.verbose(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Logger2.warn(tag, message);
    }

}
