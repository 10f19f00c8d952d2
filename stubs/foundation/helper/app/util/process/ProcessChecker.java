// Stand-in for the foundation helper's process checker (foundation.helper.app.util.process.ProcessChecker):
// getProcessName() answers the platform's name of the current process.
package foundation.helper.app.util.process;

import android.app.Application;
import android.content.Context;

public class ProcessChecker {
    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }
}
