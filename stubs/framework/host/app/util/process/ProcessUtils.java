// Stand-in for the host framework process utility (framework.host.app.util.process.ProcessUtils):
// process name from the platform (Application.getProcessName), main process = name equals package.
package framework.host.app.util.process;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        return name != null ? name : context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }
}
