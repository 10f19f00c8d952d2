// Stand-in for the AppLog SDK's runtime context (com.bytedance.applog.context.AppLogContext); the
// callers in the build only name the type (AppLogApi.init) and call no member of it.
package com.bytedance.applog.context;

public class AppLogContext {
}
