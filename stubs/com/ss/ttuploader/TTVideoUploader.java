// Stand-in for the ttuploader SDK's video uploader: start() uploads the file in one request
// (see FileUploadTask, path /video/upload); no slicing, resumption or signing.
package com.ss.ttuploader;

public class TTVideoUploader {
    private final FileUploadTask task = new FileUploadTask();
    private String pathName;
    private String userKey;
    private String authorization;
    private String domain;
    private TTVideoUploaderListener listener;

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setVideoUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setListener(TTVideoUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        task.start(domain, "/video/upload", pathName, userKey, authorization, (what, value) -> {
            if (listener != null) {
                listener.onNotify(what, value, new TTVideoInfo());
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
