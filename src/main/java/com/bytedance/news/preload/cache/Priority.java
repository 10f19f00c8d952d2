package com.bytedance.news.preload.cache;

/**
 * Job priority; PreloadJob.getPriority() gives the ordinal, and PreloadExecutor runs higher first.
 */
enum Priority {
    NORMAL,
    HIGH
}
