package com.bytedance.flutter.vessel.host.api.network;

/**
 * Cancels the download and upload tasks started through IHostNetworkService.
 */
public interface IHostTaskService {
    void cancelDownload(int downloadId);

    void cancelUpload(long taskId);
}
