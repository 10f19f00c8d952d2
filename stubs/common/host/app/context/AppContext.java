// Stand-in for the host SDK's app-context interface (common.host.app.context.AppContext), which the
// device register and NetUtil are handed; their callers read no member of it.
package common.host.app.context;

public interface AppContext {
}
