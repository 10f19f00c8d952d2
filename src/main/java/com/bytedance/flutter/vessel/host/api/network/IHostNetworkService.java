package com.bytedance.flutter.vessel.host.api.network;

import android.view.View;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * request and postMultiPart answer through callbacks, while the download and upload calls return a
 * number directly.
 */
public interface IHostNetworkService {

    /**
     * 发送Request,并可获取额外的MultiPart表单
     * @param context
     * @param data
     * @param callback
     */
    public void postMultiPart(View context, JsonObject data, Calls.RCallBack<Map> callback);

    /**
     * 发送网络请求
     * @param context
     * @param data
     * @param callback
     */
    public void request(View context, JsonObject data, Calls.RCallBack<Map> callback);

    /**
     * 下载文件
     * @param context
     * @param data
     */
    public int doDownloadFile(View context, JsonObject data);

    /**
     * 上传文件
     * @param context
     * @param data
     */
    public long doUploadFile(View context, JsonObject data);

}
