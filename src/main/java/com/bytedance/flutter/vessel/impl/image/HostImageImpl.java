/*
 * Implements the host image service by passing each call unchanged to one DefaultImage built from
 * the given context. All requests therefore share its pending results, load cache and decode
 * executor.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;

import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

public class HostImageImpl implements IHostImageService {

  private DefaultImage defaultImage;

  public HostImageImpl(Context context) {
    defaultImage = new DefaultImage(context);
  }

  @Override
  public void load(String url, int width, int height, float scale,
      Calls.RCallBack<Map> callBack, String key) {
    defaultImage.loadByNative(url, width, height, scale, callBack, key);
  }

  @Override
  public void release(String key) {
    // Pairs with load: the same key drops one reference taken there, and the bitmap is released
    // only when the count reaches zero.
    defaultImage.releaseNativeCache(key);
  }

  @Override
  public void loadEncodeByNative(JsonObject params, final Calls.RCallBack<Map> callBack) {
    defaultImage.loadEncodeByNative(params, callBack);
  }

  @Override
  public void getFrame(Object codec, final int currentFrame,
      final Calls.RCallBack<Map> callBack) {
    // codec is the object that load placed under "codec"; only AnimatedImageCodec instances lead
    // to a callback.
    defaultImage.getFrame(codec, currentFrame, callBack);
  }

  @Override
  public void fetchDrawable(JsonObject params, Calls.RCallBack<Map> callBack) {
    defaultImage.fetchDrawable(params, callBack);
  }

  @Override
  public void fetchImage(JsonObject params, Calls.RCallBack<Map> callBack) {
    defaultImage.fetchImage(params, callBack);
  }

  @Override
  public void getScale(JsonObject params, Calls.RCallBack<Map> callBack) {
    defaultImage.getScale(params, callBack);
  }
}
