// Stand-in for the update SDK checker service interface (com.ss.android.update.UpdateCheckerService).
package com.ss.android.update;

public interface UpdateCheckerService {
}
