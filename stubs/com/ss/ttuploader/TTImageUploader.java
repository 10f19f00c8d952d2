// Stand-in for the ttuploader SDK's image uploader: start() uploads the first file in one request
// (see FileUploadTask, path /image/upload); no slicing, resumption or signing.
package com.ss.ttuploader;

public class TTImageUploader {
    private final FileUploadTask task = new FileUploadTask();
    private String[] paths = new String[0];
    private String userKey;
    private String authorization;
    private String domain;
    private TTImageUploaderListener listener;

    public void setFilePath(int count, String[] paths) {
        this.paths = paths != null ? paths : new String[0];
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setListener(TTImageUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        task.start(domain, "/image/upload", paths.length > 0 ? paths[0] : null, userKey, authorization, (what, value) -> {
            if (listener != null) {
                listener.onNotify(what, value, new TTImageInfo());
            }
        });
    }

    public void stop() {
        task.stop();
    }

    public void close() {
        listener = null;
    }
}
