// Stand-in for the update SDK checker (com.ss.android.update.SSUpdateChecker); no members are called.
package com.ss.android.update;

public class SSUpdateChecker implements UpdateCheckerService {
}
