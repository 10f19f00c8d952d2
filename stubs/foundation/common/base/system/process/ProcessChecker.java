// Stand-in for the foundation process checker (foundation.common.base.system.process.ProcessChecker):
// main process = the platform process name equals the package name.
package foundation.common.base.system.process;

import android.app.Application;
import android.content.Context;

public class ProcessChecker {
    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || context.getPackageName().equals(name);
    }
}
