package com.bytedance.flutter.vessel.impl.log;

import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.ss.android.agilelogger.a;

/**
 * Alog日志输出实现类.
 */
public class HostALogImpl implements IHostAlogService {

    @Override
    public void debug(String tag, String message) {
        a.c(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        a.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        a.j(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        a.m(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        a.n(tag, message);
    }

}
