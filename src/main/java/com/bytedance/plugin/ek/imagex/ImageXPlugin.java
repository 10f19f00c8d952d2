/*
 * Bridges a Flutter method channel to TTImageXUploader: "initImageX" copies checked arguments into
 * the static ImageXConfig fields, and "transform" starts an upload of the given file paths using
 * those values. registerWith must run first, because it creates the main-thread Handler that every
 * reply is posted through. Completed files are collected in a set ordered by file index, and when
 * the uploader reports the whole task done the store URIs are returned as a list in index order or
 * as an index-to-URI map. A missing token or an exception gets an empty list or map back instead
 * of an error.
 */
package com.bytedance.plugin.ek.imagex;

import android.os.Handler;
import android.os.Looper;

import com.ss.ttuploader.TTImageXInfo;
import com.ss.ttuploader.TTImageXUploader;
import com.ss.ttuploader.TTImageXUploaderListener;
import com.ss.ttuploader.UploadEventManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ImageXPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Result methods are called only through this handler, so replies reach Flutter from the main
     * looper whatever thread the uploader listener runs on.
     */
    static Handler mainHandler;

    /**
     * Each setting is applied only when present and in range, otherwise the current ImageXConfig
     * value stays; for example reTryCount -1 is ignored and the default 1 remains, so a later call
     * can change one setting without resetting the others.
     */
    private void handleInit(MethodCall call, MethodChannel.Result result){
        // Applied first so the debug line below already follows the new flag.
        ImageXLog.setShowLog(call.<Boolean>argument("showLog"));
        ImageXLog.logDebug(TAG,"initImageX");
        String uploadDomain = call.<String>argument("uploadDomain");
        // A null, empty or whitespace-only domain keeps the current domain.
        if(uploadDomain!=null && !uploadDomain.trim().isEmpty()){
            ImageXConfig.uploadDomain = uploadDomain;
        }

        Integer reTryCount = call.<Integer>argument("reTryCount");
        if(reTryCount!=null && reTryCount>=0){
            ImageXConfig.reTryCount = reTryCount;
        }
        Integer totalReTryCount = call.<Integer>argument("totalReTryCount");
        if(totalReTryCount!=null && totalReTryCount>=0){
            ImageXConfig.totalReTryCount = totalReTryCount;
        }
        Integer concurrentNum = call.<Integer>argument("concurrentNum");
        // Retry counts accept 0, but concurrency and timeout must be at least 1.
        if(concurrentNum!=null && concurrentNum>0){
            ImageXConfig.concurrentNum = concurrentNum;
        }

        Integer timeout = call.<Integer>argument("timeout");
        if(timeout!=null && timeout>=1){
            ImageXConfig.timeout = timeout;
        }


        // Reports true even when every argument was rejected.
        result.success(true);
    }

    /** Plugin registration. */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // uploadImages posts all replies through this handler, so registration must happen before
        // any transform call.
        mainHandler = new Handler(Looper.getMainLooper());
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "plugins.bytedance.tool/imageX");
        channel.setMethodCallHandler(new ImageXPlugin());
    }

    private void handleTransform(MethodCall call, final MethodChannel.Result result) {
        ImageXLog.logDebug(TAG,"transform");
        Boolean indexRaw = call.<Boolean>argument("index");
        // An absent flag defaults to false, which selects list output.
        boolean index = indexRaw!=null? indexRaw : false;

        ArrayList<String> urls = call.<ArrayList<String>>argument("urls");
        final String token = call.<String>argument("token");

        uploadImages(result, urls, token, index);
    }

    private static final String TAG ="ek_imageX";
    /**
     * Returns null on every path; the outcome reaches the caller only through result,
     * asynchronously.
     */
    ArrayList<String> uploadImages(final MethodChannel.Result result, ArrayList<String> urls, final String token, final boolean index) {

        ImageXLog.logDebug(TAG,"urls="+urls.toString());
        // The token itself is never logged, only a placeholder or null.
        ImageXLog.logDebug(TAG,"token="+(token != null ? "<hidden>" : null));

        // Without a token no uploader is created and the caller gets an empty list, even when
        // index output was requested.
        if(token == null|| token.isEmpty()){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    result.success(new ArrayList<String>());
                }
            });
            return null;
        }

        try {
            final TTImageXUploader uploader = new TTImageXUploader();
            uploader.setUploadToken(token);
            final int size = urls.size();
            // size also bounds the file indexes the listener accepts below.
            uploader.setFilePath(size, urls.toArray(new String[size]));
            uploader.setImageUploadDomain(ImageXConfig.uploadDomain);

            // Settings are read when the upload starts, so a later initImageX affects only later
            // uploads.
            uploader.setSliceReTryCount(ImageXConfig.reTryCount);
            uploader.setFileRetryCount(ImageXConfig.totalReTryCount);
            uploader.setSocketNum(ImageXConfig.concurrentNum);
            uploader.setSliceTimeout(ImageXConfig.timeout);

            final ArrayList<String> dataList = new ArrayList<>(size);
            final Map<Integer, String> dataMap = new HashMap<>(size);

            // Ordering by mFileIndex makes iteration ascending by index, and a second info with an
            // index already present compares equal and is not added; completions arriving as 2, 0,
            // 1 are returned as the URIs of 0, 1, 2.
            final Set<TTImageXInfo> treeSet = new TreeSet<>(new Comparator<TTImageXInfo>() {
                @Override
                public int compare(TTImageXInfo o1, TTImageXInfo o2) {

                    // Subtraction cannot overflow here, since only indexes within [0, size) are
                    // added.
                    return o1.mFileIndex - o2.mFileIndex;
                }
            });

            //设置监听获取数据
            uploader.setListener(new TTImageXUploaderListener() {

                @Override
                public void onNotify(int msgId, long param, TTImageXInfo info) {
                    switch (msgId) {
                        //单个文件完成
                        case 3:
                            // Out-of-range indexes are dropped, so the result holds at most size
                            // entries.
                            if (info.mFileIndex >= 0 && info.mFileIndex < size) {
                                ImageXLog.logDebug(TAG,"MsgIsSingleImageComplete  " + info.mFileIndex +"  "+ info.mStoreUri);
                                treeSet.add(info);
                            }
                            break;
                        //单个文件失败
                        case 4:
                            // Failed files never enter treeSet: with three files and index 1
                            // failing, the list is [uri0, uri2] and the map is {0: uri0, 2: uri2}.
                            ImageXLog.logError(TAG,"MsgIsSingleImageFail  " + UploadEventManager.instance.popAllImageEvents().toString());
                            break;
                        //上传任务完成
                        case 0:
                            ImageXLog.logDebug(TAG,"MsgIsComplete  " + UploadEventManager.instance.popAllImageEvents().toString());
                            // The uploader is closed before the results are posted; treeSet is
                            // read afterwards inside the posted runnable.
                            uploader.close();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // dataList and dataMap are filled only here, on the main
                                    // thread, once the task has completed.
                                    for(TTImageXInfo info :treeSet){
                                        if(index){
                                            dataMap.put(info.mFileIndex,info.mStoreUri);
                                        }else {
                                            dataList.add(info.mStoreUri);
                                        }

                                    }

                                    if(index){
                                        result.success(dataMap);
                                    }else {
                                        result.success(dataList);
                                    }

                                }
                            });
                            break;
                    }
                }
            });
            //启动上传任务
            uploader.start();
        } catch (Exception e) {
            e.printStackTrace();
            ImageXLog.logError(TAG,"suspendImageX="+e.toString());
            // Errors while setting up or starting the uploader produce an empty container matching
            // the index mode rather than an error reply.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(index){
                        result.success(new HashMap<Integer, String>());
                    }else {
                        result.success(new ArrayList<String>());
                    }
                }
            });
        }
        return null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any other method name gets no reply on result.
        if (call.method.equals("initImageX")) {
            handleInit(call,result);
        } else if (call.method.equals("transform")) {
            handleTransform(call,result);
        }
    }
}
