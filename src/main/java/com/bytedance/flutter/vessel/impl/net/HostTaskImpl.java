/*
 * Downloads files into the app's files directory and uploads images or videos for a Flutter view,
 * reporting each task's progress, success and failure back to Flutter as bridge events. Downloads
 * go through the downloader: the requested path is split into a name and a folder, checked to stay
 * inside the files directory, and then handed over with any headers. Uploads pick the image or
 * video uploader by fileType, keep it in a map under a generated task id, and send every
 * notification through handleNotify. Completion or failure posts a later cancelUpload, which
 * stops, closes and unregisters the uploader; callers can also cancel directly.
 */
package com.bytedance.flutter.vessel.impl.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.flutter.vessel.utils.IdGen;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.Utils;
import com.google.gson.JsonObject;
import com.ss.android.socialbase.downloader.downloader.g_2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.model.b;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;
import com.ss.ttuploader.TTVideoInfo;
import com.ss.ttuploader.TTVideoUploader;
import com.ss.ttuploader.TTVideoUploaderListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostTaskImpl implements IHostTaskService {

    private Context context;
    /**
     * Uploaders still running, keyed by the task id returned to the caller; an entry lives from
     * just before start until cancelUpload removes it.
     */
    private Map<Long, TTImageUploader> imageUploaderMap;
    private Map<Long, TTVideoUploader> videoUploaderMap;
    /**
     * The app's files directory, the root that every download target must resolve inside.
     */
    private File fileDir;
    /**
     * Notification codes compared against the value the uploader passes to onNotify in
     * handleNotify.
     */
    private static final int UPLOAD_COMPLETE = 1;
    private static final int UPLOAD_FAIL = 2;
    private static final int UPLOAD_PROGRESS_UPDATE = 3;
    private static final int UPLOAD_CANCEL = 4;
    private static final String UPLOAD_DEFAULT_DOMAIN = "vas-lf-x.snssdk.com";

    public HostTaskImpl(Context context) {
        this.context = context;
        this.fileDir = context.getFilesDir();
        imageUploaderMap = new HashMap<>();
        videoUploaderMap = new HashMap<>();
    }

    /**
     * 返回 Pair(FileName, FilePath)
     */
    private Pair<String, String> generateFileName(String filePath) {
        // With no path given, the name is built from the current time in milliseconds plus ".tmp",
        // and the folder is left empty so the file lands directly in fileDir.
        if (TextUtils.isEmpty(filePath)) {
            return new Pair<>(System.currentTimeMillis() + ".tmp", "");
        } else {
            // The first group takes everything up to the last slash, because the leading .* is
            // greedy, and the second takes the rest; "a/b/c.txt" gives name "c.txt" and folder
            // "a/b/", while "dir/" gives an empty name.
            String regex = "(.*\\/)([^\\/]*)$";
            String fileName = "";
            String path = "";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(filePath);
            //如果不包含/，那就只有文件名，路径赋空
            if (!filePath.contains("/")) {
                fileName = filePath;
            } else {
                if (matcher.find()) {
                    path = matcher.group(1);
                    fileName = matcher.group(2);
                }
            }
            return new Pair<>(fileName, path);
        }
    }

    /**
     * Canonical paths resolve ".." parts and links, so a requested path such as "../x" is caught
     * even though it is written relative to fileDir.
     */
    private boolean isInsideFileDir(File file) {
        try {
            String base = fileDir.getCanonicalPath();
            // The trailing separator stops a sibling such as ".../files2" from matching a base of
            // ".../files" by prefix alone.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If a canonical path cannot be resolved, the target is treated as outside, so the
            // download is refused.
            return false;
        }
    }

    public int doDownloadFile(final View view, final JsonObject params) {
        // "url" must be present; Gson's get returns null for a missing key, so getAsString would
        // fail on it.
        String url = params.get("url").getAsString();
        String originFilePath = "";
        if (GsonUtils.isNotNull(params.get("filePath"))) {
            originFilePath = params.get("filePath").getAsString();
        }

        Pair<String, String> target = generateFileName(originFilePath);
        File saveDir = new File(fileDir, target.second);
        // A target that escapes fileDir ends the call with -1 before any request is built.
        if (!isInsideFileDir(new File(saveDir, target.first))) {
            return -1;
        }

        Map<String, String> headers = null;
        if (GsonUtils.isNotNull(params.get("header"))) {
            headers = GsonUtils.fromJsonToMap(params.get("header"));
        }
        // Stays null when no header object is sent; otherwise each map entry becomes one
        // HttpHeader, in the map's iteration order.
        List<HttpHeader> httpHeaders = null;
        if (headers != null) {
            httpHeaders = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpHeaders.add(new HttpHeader(entry.getKey(), entry.getValue()));
            }
        }

        b request = g_2.n(context);
        request.f0(url);
        request.H(target.first);
        request.W(saveDir.getAbsolutePath());
        request.i(httpHeaders);
        request.B(new com.ss.android.socialbase.downloader.b.b() {

            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                super.onFailed(downloadInfo, e);
                JsonObject response = new JsonObject();
                response.addProperty("task_id", downloadInfo.S());
                response.addProperty("err_msg", e.getErrorMessage());
                VesselBridgeManager.postEventToFlutter(view, "download_fail", response);
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                if (downloadInfo == null) {
                    return;
                }
                // No progress event is sent when the two values are equal.
                if (downloadInfo.K() == downloadInfo.n0()) {
                    return;
                }
                JsonObject response = new JsonObject();
                // The ratio of the two values scaled to a percentage; for example 50 and 200 give
                // 25.0.
                double progress = ((double)downloadInfo.K()/(double)downloadInfo.n0()) * 100;
                response.addProperty("task_id", downloadInfo.S());
                response.addProperty("progress", progress);
                response.addProperty("total_bytes_done", downloadInfo.K());
                response.addProperty("total_bytes_expected", downloadInfo.n0());
                VesselBridgeManager.postEventToFlutter(view, "download_progress_update", response);
            }

            @Override
            public void onSuccessed(DownloadInfo downloadInfo) {
                super.onSuccessed(downloadInfo);
                JsonObject response = new JsonObject();
                response.addProperty("task_id", downloadInfo.S());
                // The status is always reported as 200 here; it is a fixed value and does not come
                // from the response.
                response.addProperty("status_code", 200);
                response.addProperty("file_path", downloadInfo.j0());
                VesselBridgeManager.postEventToFlutter(view, "download_complete", response);
            }
        });
        return request.f();
    }

    @Override
    public void cancelDownload(int downloadId) {
        g_2.h(context).a(downloadId);
    }

    @Override
    public void cancelUpload(long taskId) {
        // The video map is checked first, and a match there returns before the image map is looked
        // at; an unknown id changes nothing.
        TTVideoUploader videoUploader = videoUploaderMap.get(taskId);
        if (videoUploader != null) {
            // The uploader is stopped, then closed, then dropped from the map, so later lookups
            // for this id find nothing.
            videoUploader.stop();
            videoUploader.close();
            videoUploaderMap.remove(taskId);
            return;
        }

        TTImageUploader uploader = imageUploaderMap.get(taskId);
        if (uploader != null) {
            uploader.stop();
            uploader.close();
            imageUploaderMap.remove(taskId);
        }
    }

    /**
     * The uploader notifies on its own thread, so it is stopped and dropped later on the main
     * thread, where the maps are filled, and not from inside its own callback.
     */
    private void releaseUploaderLater(final long taskId) {
        ThreadUtil.sHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelUpload(taskId);
            }
        });
    }

    private void handleNotify(View view, long taskId, int notify, long value) {
        switch (notify) {
            // Completion and failure both post the event first and then queue the uploader's
            // release; a progress update leaves the uploader registered, and any other code posts
            // nothing.
            case UPLOAD_COMPLETE: {
                JsonObject body = new JsonObject();
                body.addProperty("task_id", taskId);
                VesselBridgeManager.postEventToFlutter(view, "upload_complete", body);
                releaseUploaderLater(taskId);
                break;
            }
            case UPLOAD_FAIL: {
                JsonObject body = new JsonObject();
                body.addProperty("task_id", taskId);
                VesselBridgeManager.postEventToFlutter(view, "upload_fail", body);
                releaseUploaderLater(taskId);
                break;
            }
            case UPLOAD_PROGRESS_UPDATE: {
                JsonObject body = new JsonObject();
                body.addProperty("task_id", taskId);
                // For progress, the long value from the uploader is passed through unchanged.
                body.addProperty("progress", value);
                VesselBridgeManager.postEventToFlutter(view, "upload_progress_update", body);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Gives an empty stage callback so that the anonymous listener in uploadVideo only has to
     * supply the remaining methods.
     */
    abstract class TTVideoUploaderListenerInVessel implements TTVideoUploaderListener {
        @Override
        public void onUploadVideoStage(int i, long l) {
        }
    }

    private long uploadVideo(final View view, JsonObject params) {
        TTVideoUploader uploader = null;
        try {
            uploader = new TTVideoUploader();
        } catch (Exception e) {
            e.printStackTrace();
            // If the uploader cannot be built, Integer.MIN_VALUE, widened to long, is returned in
            // place of a task id.
            return Integer.MIN_VALUE;
        }
        String url = params.get("url").getAsString();
        String domain = Utils.getDomainFromUrl(url);
        // When no domain can be read from the url, the default upload domain constant is used.
        if (TextUtils.isEmpty(domain)) {
            domain = UPLOAD_DEFAULT_DOMAIN;
        }
        String filePath = params.get("filePath").getAsString();

        // Only the "userKey" and "authorization" entries of the headers are used; without a header
        // map, both are sent as empty strings.
        Map<String, String> headers = GsonUtils.fromJsonToMap(params.get("header"));
        String userKey = "";
        String authorization = "";
        if (headers != null) {
            userKey = Utils.getSafeStringFromMap("userKey", headers);
            authorization = Utils.getSafeStringFromMap("authorization", headers);
        }

        uploader.setPathName(filePath);
        uploader.setUserKey(userKey);
        uploader.setAuthorization(authorization);
        uploader.setVideoUploadDomain(domain);

        // The id is captured by the listener, so every event this uploader produces carries the
        // same task_id the caller gets back.
        final long taskId = IdGen.get().nextId();
        uploader.setListener(new TTVideoUploaderListenerInVessel() {
            @Override
            public void onNotify(int notify, long value, TTVideoInfo videoInfo) {
                handleNotify(view, taskId, notify, value);
            }

            @Override
            public int videoUploadCheckNetState(int i, int i1) {
                return 0;
            }

            @Override
            public String getStringFromExtern(int i) {
                return null;
            }

            @Override
            public void onLog(int i, int i1, String s) {

            }
        });
        // The uploader is registered before start so that its entry already exists when a
        // notification queues its release through cancelUpload.
        videoUploaderMap.put(taskId, uploader);
        uploader.start();
        return taskId;
    }

    private long uploadImage(final View view, JsonObject params) {
        TTImageUploader uploader = null;
        try {
            uploader = new TTImageUploader();
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.MIN_VALUE;
        }
        String url = params.get("url").getAsString();
        String domain = Utils.getDomainFromUrl(url);
        if (TextUtils.isEmpty(domain)) {
            domain = UPLOAD_DEFAULT_DOMAIN;
        }
        String filePath = params.get("filePath").getAsString();

        Map<String, String> headers = GsonUtils.fromJsonToMap(params.get("header"));
        String userKey = "";
        String authorization = "";
        if (headers != null) {
            userKey = Utils.getSafeStringFromMap("userKey", headers);
            authorization = Utils.getSafeStringFromMap("authorization", headers);
        }

        // One file is passed as a count of 1 together with a one-element array.
        uploader.setFilePath(1, new String[]{filePath});
        uploader.setUserKey(userKey);
        uploader.setAuthorization(authorization);
        uploader.setImageUploadDomain(domain);

        final long taskId = IdGen.get().nextId();
        uploader.setListener(new TTImageUploaderListener() {
            @Override
            public void onNotify(int notify, long value, TTImageInfo imageInfo) {
                handleNotify(view, taskId, notify, value);
            }
        });
        imageUploaderMap.put(taskId, uploader);
        uploader.start();
        return taskId;
    }

    public long doUploadFile(final View view, final JsonObject params) {
        // When fileType is absent, the upload is treated as video, and any value other than
        // "image" also goes to the video uploader.
        String fileType = "video";
        if (GsonUtils.isNotNull(params.get("fileType"))) {
            fileType = params.get("fileType").getAsString();
        }

        switch (fileType) {
            case "image":
                return uploadImage(view, params);
            default:
                return uploadVideo(view, params);
        }
    }
}
