/*
 * Process-wide counter that stores a single Throwable once enough failures are recorded, and
 * getLastError returns it. Both methods lock the instance, so counting and reading do not
 * interleave.
 */
package app.deviceinfo;

/**
 * 失败计数器（全局单例，双重检查建立）：累计满 30 次后记录一个 Throwable，
 * 之后不再计数。
 */
public class FailureTracker {
    private static volatile FailureTracker instance = null;
    private int failureCount = 0;
    private Throwable lastError = null;

    private FailureTracker() {
    }

    // DCL 单例
    public static FailureTracker getInstance() {
        if(instance == null) {
            synchronized(FailureTracker.class) {
                if(instance == null) {
                    instance = new FailureTracker();
                }
            }
        }
        return instance;
    }

    public synchronized Throwable getLastError() {
        return this.lastError;
    }

    // 每次失败累计计数；达到阈值后标记，后续不再累加
    public synchronized void recordFailure() {
        // The post-increment compares the old count, so the branch is taken on the 31st call:
        // calls 1 to 30 see 0 to 29. Once lastError is set, the short-circuit stops all further
        // counting.
        if (this.lastError == null && this.failureCount ++ >= 30) {
            this.failureCount = 0;
            this.lastError = new Throwable();
        }
    }

}
