package com.bytedance.flutter.vessel.host.api.network;

import android.view.View;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.k;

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
    public void postMultiPart(View context, k data, Calls.RCallBack<Map> callback);

    /**
     * 发送网络请求
     * @param context
     * @param data
     * @param callback
     */
    public void request(View context, k data, Calls.RCallBack<Map> callback);

    /**
     * 下载文件
     * @param context
     * @param data
     */
    public int doDownloadFile(View context, k data);

    /**
     * 上传文件
     * @param context
     * @param data
     */
    public long doUploadFile(View context, k data);

}
