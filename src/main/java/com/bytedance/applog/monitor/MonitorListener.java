package com.bytedance.applog.monitor;

import java.util.List;

/**
 * Receives batches of monitor records to upload. Returns true when the batch was taken.
 */
public interface MonitorListener {
    boolean onUpload(List<ReportData> toUploadList);
}
