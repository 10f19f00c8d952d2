package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.facebook.cache.common.b;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.d_2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.k;

import f.c.b.a.i;
import f.c.d.e_2;
import f.c.d.f_2;
import f.c.h.c.h;
import f.c.h.c.j;
import f.c.h.f.c;
import f.h.a.i.a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Image service built on the Fresco pipeline. Callbacks from pipeline subscribers and from frame
 * decoding always arrive on the main thread.
 */
public class DefaultImage {

  private static final String TAG = "ImagePlugin";
  public static String sPluginPackageName;
  private Context mContext;
  private Executor mDecodeExecutor;
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private static final MainThreadExecutor sMainThreadExecutor = new MainThreadExecutor();
  private static final String HTTPS = "https";
  private static final String HTTP = "http";
  private static final String FILE = "file";
  private static final String SCHEMA = "://";
  private static final int BYTE_COUNT = 1024;
  /**
   * Keyed by the caller's load key. Each entry keeps one bitmap reference for every load under
   * that key, and the entry is dropped when its count reaches zero.
   */
  private final Map<String, LoadContext> loadContexts = new HashMap<>();
  /**
   * Requests whose encoded image was not yet on disk. It is only read and changed on the main
   * thread, from the posted listener work and from subscribers run by sMainThreadExecutor.
   */
  private LinkedList<PendingResult> mPendingResults = new LinkedList<>();

  /**
   * Disk cache write results are posted to the main thread, so mPendingResults is touched from one
   * thread only.
   */
  private a.a_2 OnDiskCacheListener = new a.a_2() {
    @Override
    public void onWriteException(b cacheKey) {
      final Map res = new HashMap();
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mPendingResults.isEmpty()) {
            return;
          }
          // Matches are collected and removed after the loop, because removing from the list while
          // iterating it would throw ConcurrentModificationException.
          List<PendingResult> needRemovedPendingResults = new LinkedList<>();
          for (PendingResult pendingResult : mPendingResults) {
            if (pendingResult.mCacheKey.equals(cacheKey)) {
              pendingResult.mCallBack
                  .onError(new IllegalStateException("can not handle image cache"));
              needRemovedPendingResults.add(pendingResult);
            }
          }
          mPendingResults.removeAll(needRemovedPendingResults);
        }
      });
    }

    @Override
    public void onWriteSuccess(final b cacheKey) {
      final Map res = new HashMap();
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mPendingResults.isEmpty()) {
            return;
          }
          List<PendingResult> needRemovedPendingResults = new LinkedList<>();
          for (PendingResult pendingResult : mPendingResults) {
            if (pendingResult.mCacheKey.hashCode() == cacheKey.hashCode()) {
              File file = getCachedImageOnDisk(cacheKey);
              if (file != null) {
                res.put("filePath", file.getAbsolutePath());
                pendingResult.mCallBack.onResult(res);
              } else {
                pendingResult.mCallBack
                    .onError(new IllegalStateException("can not get cached image file"));
              }
              needRemovedPendingResults.add(pendingResult);
            }
          }
          mPendingResults.removeAll(needRemovedPendingResults);
        }
      });
    }
  };

  public DefaultImage(Context context) {
    // Only the application context is kept, so this object never holds on to an activity.
    this.mContext = context.getApplicationContext();
    // Registers for disk cache write results, which complete the requests queued in
    // mPendingResults.
    a.h().i(OnDiskCacheListener);
  }

  /**
   * Returns 0 when the name is empty or is found neither in the app's resources nor through the
   * plugin package.
   */
  private int getIdFromDrawableName(String drawableName) {
    if (TextUtils.isEmpty(drawableName)) {
      Log.d(TAG, "drawableName: " + drawableName + " is empty!");
      return 0;
    }
    int id = mContext.getResources()
        .getIdentifier(drawableName, "drawable",
            mContext.getPackageName());
    // Falls back to the plugin package when the host app has no drawable with this name.
    if (id == 0) {
      Log.d(TAG, "Native drawableName: " + drawableName + " may confuse.");
      id = ImageHelper.getDrawableId(sPluginPackageName, drawableName);
    }
    Log.d(TAG, "drawableName: " + drawableName + "'s id: " + id);
    return id;
  }

  public void fetchDrawable(k params, final Calls.RCallBack<Map> callBack) {
    String drawableName = params.r("drawableName").h();
    int id = getIdFromDrawableName(drawableName);
    if (id <= 0) {
      callBack.onError(
          new IllegalAccessException("drawableName: " + drawableName + "'s id is invalid!"));
      return;
    }
    try {
      Map res = new HashMap();
      byte[] data = readStream(mContext.getResources().openRawResource(id));
      res.put("data", data);
      callBack.onResult(res);
    } catch (Exception e) {
      callBack.onError(e);
    }
  }

  /**
   * Reads the whole stream in BYTE_COUNT-byte chunks and closes it on success.
   */
  private static byte[] readStream(InputStream inStream) throws Exception {
    ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
    byte[] buffer = new byte[BYTE_COUNT];
    int len = -1;
    while ((len = inStream.read(buffer)) != -1) {
      outSteam.write(buffer, 0, len);
    }
    outSteam.close();
    inStream.close();
    return outSteam.toByteArray();
  }

  //外网图片
  public void fetchImage(k params, Calls.RCallBack<Map> callBack) {
    String url = params.r("url").h();
    if (TextUtils.isEmpty(url)) {
      callBack.onError(new IllegalArgumentException("image url is empty!"));
      return;
    }
    // A url without "://", or with a scheme other than http or https, returns without ever calling
    // the callback.
    int schemaIndex = url.indexOf(SCHEMA);
    if (schemaIndex < 0) {
      return;
    }
    String preUrl = url.substring(0, schemaIndex);
    // Only http and https urls are fetched
    if (HTTP.equals(preUrl) || HTTPS.equals(preUrl)) {
      fetchNetwork(url, params, callBack);
    }
  }

  private void fetchNetwork(String url, k params, final Calls.RCallBack<Map> callBack) {
    final Map res = new HashMap();
    fetchEncodedImage(url, new f.c.d.b<ImageRequest>() {
      @Override
      protected void onFailureImpl(f.c.d.c<ImageRequest> dataSource) {
        callBack.onError(dataSource.getFailureCause());
      }

      @Override
      protected void onNewResultImpl(f.c.d.c<ImageRequest> dataSource) {
        // The result is either a file path right away, or a pending entry answered later by
        // OnDiskCacheListener.
        if (!dataSource.isFinished() || dataSource.getResult() == null) {
          callBack.onError(new IllegalStateException("image fetch error"));
          return;
        }
        ImageRequest imageRequest = dataSource.getResult();
        File file = getCachedImageOnDisk(imageRequest);
        if (file != null) {
          //已经在
          res.put("filePath", file.getAbsolutePath());
          callBack.onResult(res);
        } else {
          //等到下载完成
          mPendingResults.add(new PendingResult(com.facebook.drawee.backends.pipeline.c.a()
              .g().d(imageRequest, null), callBack));
        }
      }
    });

  }

  /**
   * Holds one clone of a decoded bitmap reference for a load key. refCount starts at 1 for the
   * first load, each further load with the key adds one, and each release takes one away.
   */
  private static class LoadContext {

    final String url;
    final com.facebook.common.references.a<Bitmap> bitmapCloseableReference;
    final AtomicInteger refCount;

    LoadContext(String url,
        com.facebook.common.references.a<Bitmap> bitmapCloseableReference) {
      this.url = url;
      this.bitmapCloseableReference = bitmapCloseableReference;
      refCount = new AtomicInteger(1);
    }

    public int decreaseRef() {
      return refCount.decrementAndGet();
    }

    public int increaseRef() {
      return refCount.incrementAndGet();
    }
  }

  /**
   * Frames are drawn on the decode executor and delivered on the main thread. A codec that is not
   * an AnimatedImageCodec gets no callback, and the bitmap can be null if the codec is not ready.
   */
  public void getFrame(final Object codec, final int currentFrame,
      final Calls.RCallBack<Map> callBack) {
    if (mDecodeExecutor == null) {
      initDecodeExecutor();
    }
    mDecodeExecutor.execute(new Runnable() {
      @Override
      public void run() {
        if (codec != null && codec instanceof AnimatedImageCodec) {
          AnimatedImageCodec animatedImageCodec = (AnimatedImageCodec) codec;
          Bitmap bitmap = animatedImageCodec.getFrame(currentFrame);
          final Map res = new HashMap();
          res.put("bitmap", bitmap);
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              callBack.onResult(res);
            }
          });
        }
      }
    });
  }

  public void getScale(k params, Calls.RCallBack<Map> callBack) {
    String drawableName = params.r("drawableName").h();
    if (TextUtils.isEmpty(drawableName)) {
      callBack.onError(new IllegalAccessException("drawable name is null!"));
      return;
    }
    int id = getIdFromDrawableName(drawableName);
    if (id <= 0) {
      Log.d(TAG, "drawableName: " + drawableName + "'s id is invalid!");
      callBack.onError(
          new IllegalAccessException("drawableName: " + drawableName + "'s id is invalid!"));
      return;
    }
    try {
      TypedValue typedValue = new TypedValue();
      mContext.getResources().getValueForDensity(id, 0, typedValue, true);
      Map res = new HashMap();
      // Gives the scale relative to 160 dpi. For example, a density of 480 gives 3.0.
      res.put("scale", typedValue.density / 160.0);
      callBack.onResult(res);
    } catch (Exception e) {
      callBack.onError(e);
    }
  }

  public void loadByNative(final String url, final int width, final int height, float scale,
      final Calls.RCallBack<Map> callBack, final String key) {
    final Map res = new HashMap();
    fetchDecodeImage(url, width, height, new f.c.d.b<com.facebook.common.references.a<c>>() {
      @Override
      protected void onNewResultImpl(
          f.c.d.c<com.facebook.common.references.a<c>> dataSource) {
        if (dataSource.hasResult()) {
          if (dataSource.getResult().n() instanceof f.c.h.f.a) {
            f.c.h.f.a animatedImage = (f.c.h.f.a) dataSource.getResult()
                .n();
            com.facebook.imagepipeline.animated.base.b animatedImageInfo =
                animatedImage.j();
            AnimatedImageCodec codec = new AnimatedImageCodec(animatedImage,
                width, height);
            if (!codec.intCodec(mContext)) {
              callBack.onError(new IllegalAccessException("unknown"));
              return;
            }
            int count = animatedImageInfo.a();
            // An image with a single frame is handed back as its bitmap instead of the codec, and
            // frameCount -1 marks it as not animated.
            res.put("codec", count == 1 ? codec.getFrame(0) : codec);
            res.put("frameCount", count > 1 ? count : -1);
            res.put("repeatCount", -1);
            res.put("frameDurations", animatedImageInfo.h());
            res.put("width", animatedImageInfo.getWidth());
            res.put("height", animatedImageInfo.getHeight());
            callBack.onResult(res);
          } else if (dataSource.getResult().n() instanceof f.c.h.f.d_2) {
            com.facebook.common.references.a<c> closeableReference = dataSource.getResult();
            com.facebook.common.references.a<Bitmap> bitmapCloseableReference = null;
            if (closeableReference != null && closeableReference.n() instanceof f.c.h.f.d_2) {
              f.c.h.f.d_2 closeableBitmap = (f.c.h.f.d_2) (closeableReference.n());
              bitmapCloseableReference = closeableBitmap.j();
            }
            try {
              // The clone stored here outlives the references closed in the finally block, and
              // releaseNativeCache closes it. Later loads with the same key only raise the count
              // and reuse the first clone.
              synchronized (loadContexts) {
                if (!loadContexts.containsKey(key)) {
                  loadContexts.put(key, new LoadContext(url, bitmapCloseableReference.clone()));
                } else {
                  loadContexts.get(key).increaseRef();
                }
              }
              Bitmap bitmap = bitmapCloseableReference.n();
              res.put("codec", bitmap);
              res.put("frameCount", -1);
              res.put("repeatCount", -1);
              res.put("width", bitmap.getWidth());
              res.put("height", bitmap.getHeight());
              res.put("frameDurations", null);
              callBack.onResult(res);
            } finally {
              // Both fetched references are closed whether or not the callback throws. After this
              // only the clone in loadContexts keeps the bitmap.
              com.facebook.common.references.a.k(bitmapCloseableReference);
              com.facebook.common.references.a.k(closeableReference);
            }
          }
        }
      }

      @Override
      protected void onFailureImpl(
          f.c.d.c<com.facebook.common.references.a<c>> dataSource) {
        callBack.onError(
            dataSource.getFailureCause() != null ? dataSource.getFailureCause()
                : new IllegalAccessException("unknown error"));
      }
    });
  }

  public void loadEncodeByNative(k params, final Calls.RCallBack<Map> callBack) {
    String url = params.r("url").h();
    final Map res = new HashMap();
    fetchEncodedImage(url, new f.c.d.b<ImageRequest>() {
      @Override
      protected void onFailureImpl(f.c.d.c<ImageRequest> dataSource) {
        callBack.onError(
            dataSource.getFailureCause() != null ? dataSource.getFailureCause()
                : new IllegalStateException("unknown error"));
      }

      @Override
      protected void onNewResultImpl(f.c.d.c<ImageRequest> dataSource) {
        if (!dataSource.isFinished() || dataSource.getResult() == null) {
          callBack.onError(new IllegalStateException("image fetch error"));
          return;
        }
        ImageRequest imageRequest = dataSource.getResult();
        File file = getCachedImageOnDisk(imageRequest);
        if (file != null) {
          //已经在
          res.put("filePath", file.getAbsolutePath());
          callBack.onResult(res);
        } else {
          //等到下载完成
          mPendingResults.add(new PendingResult(com.facebook.drawee.backends.pipeline.c.a()
              .g().d(imageRequest, null), callBack));
        }
      }
    });
  }

  /**
   * Undoes one load for the key. Only the release that brings the count to zero closes the stored
   * reference and passes the url back to the pipeline.
   */
  public void releaseNativeCache(String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    LoadContext loadContext;
    synchronized (loadContexts) {
      loadContext = loadContexts.get(key);
      if (loadContext == null) {
        return;
      }
      if (loadContext.decreaseRef() <= 0) {
        loadContexts.remove(key);
      } else {
        return;
      }
    }
    // This runs outside the lock. The entry is already removed, so no new load can pick up this
    // reference.
    if (loadContext.bitmapCloseableReference != null) {
      loadContext.bitmapCloseableReference.close();
    }
    com.facebook.drawee.backends.pipeline.c.a().a(Uri.parse(loadContext.url));
  }

  /**
   * Always returns one element, which is null when the url is empty.
   */
  private static ImageRequest[] createImageRequests(String url) {
    return new ImageRequest[]{
        TextUtils.isEmpty(url) ? null : ImageRequestBuilder.r(Uri.parse(url))
            .a(),
    };
  }

  private static void fetchDecodeImage(String url, int width, int height,
      e_2<com.facebook.common.references.a<c>> dataSubscriber) {
    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.r(Uri.parse(url));
    // When only one dimension is given, the other is passed as 1. For example, width 200 and
    // height 0 give (200, 1). With neither given, no resize option is set.
    if (width > 0 && height <= 0) {
      imageRequestBuilder.B(new d_2(width, 1));
    } else if (height > 0 && width <= 0) {
      imageRequestBuilder.B(new d_2(1, height));
    } else if (width > 0 && height > 0) {
      imageRequestBuilder.B(new d_2(width, height));
    }
    ImageRequest imageRequest = imageRequestBuilder.a();
    f.c.d.c<com.facebook.common.references.a<c>> dataSource =
        j.m().k().b(imageRequest, null);
    // Subscriber callbacks run on the main thread.
    dataSource.subscribe(dataSubscriber, sMainThreadExecutor);
  }

  /**
   * The source reports the ImageRequest itself rather than image data, so subscribers can look up
   * the disk file for that request. hasResult asks the pipeline about the same request instead of
   * asking the wrapped source.
   */
  private static void fetchEncodedImage(String url, e_2<ImageRequest> dataSubscriber) {
    final ImageRequest[] imageRequests = createImageRequests(url);

    List<com.facebook.common.internal.j<f.c.d.c<ImageRequest>>> suppliers = new LinkedList<>();
    for (int i = 0; i < imageRequests.length; i++) {
      final int finalI = i;
      com.facebook.common.internal.j<f.c.d.c<ImageRequest>> supplier = new com.facebook.common.internal.j<f.c.d.c<ImageRequest>>() {
        @Override
        public f.c.d.c<ImageRequest> get() {
          return new CustomResultDataSource<ImageRequest, Void>(
              com.facebook.drawee.backends.pipeline.c.a().k(imageRequests[finalI],
                  null, Priority.HIGH), imageRequests[finalI]) {
            @Override
            public boolean hasResult() {
              return com.facebook.drawee.backends.pipeline.c.a().i(imageRequests[finalI]);
            }
          };
        }
      };
      suppliers.add(supplier);
    }
    f.c.d.c<ImageRequest> fakeDataSource = f_2.b(suppliers).get();
    fakeDataSource.subscribe(dataSubscriber, sMainThreadExecutor);
  }

  private static File getCachedImageOnDisk(ImageRequest imageRequest) {
    return imageRequest != null ? getCachedImageOnDisk(
        com.facebook.drawee.backends.pipeline.c.a().g().d(imageRequest, null)) : null;
  }

  private static File getCachedImageOnDisk(b cacheKey) {
    if (cacheKey != null) {
      j imagePipelineFactory = j.m();
      i mainDiskStorageCache = imagePipelineFactory.o();
      i smallImageDiskStorageCache =
          imagePipelineFactory.u();
      f.c.a.a resource = null;
      // The main disk cache is checked first and the small-image cache second. Any resource that
      // is not an f.c.a.b yields null.
      if (mainDiskStorageCache != null && mainDiskStorageCache.d(cacheKey)) {
        resource = mainDiskStorageCache.a(cacheKey);
      } else if (smallImageDiskStorageCache != null && smallImageDiskStorageCache.d(
          cacheKey)) {
        resource = smallImageDiskStorageCache.a(cacheKey);
      }
      if (resource instanceof f.c.a.b) {
        return ((f.c.a.b) resource).c();
      }
    }
    return null;
  }

  /**
   * Reads the pipeline's private mConfig field by reflection to reuse its decode executor. If the
   * lookup throws for any reason, a pool of two threads is made instead.
   */
  private void initDecodeExecutor() {
    try {
      Field f =
          com.facebook.drawee.backends.pipeline.c.b().getClass().getDeclaredField("mConfig");
      f.setAccessible(true);
      h config = (h) f.get(com.facebook.drawee.backends.pipeline.c.b());
      mDecodeExecutor = config.h().a();
    } catch (Exception e) {
      Log.d("lxb", "exceptin: ", e);
    }
    //防止上面异常
    if (mDecodeExecutor == null) {
      mDecodeExecutor = Executors
          .newFixedThreadPool(2,
              new f.c.h.c.k(10, "BDFrescoDecodeExecutor",
                  true));
    }
  }

  /**
   * Posts each runnable to the main looper and ignores null runnables.
   */
  static class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
      if (runnable != null) {
        handler.post(runnable);
      }
    }
  }

  /**
   * Links a disk cache key to the callback waiting for that key's file path.
   */
  private static class PendingResult {

    b mCacheKey;
    Calls.RCallBack<Map> mCallBack;

    PendingResult(b cacheKey, Calls.RCallBack<Map> callBack) {
      mCacheKey = cacheKey;
      mCallBack = callBack;
    }

  }

  /**
   * Passes every event of the inner source on to the subscriber, but hands over the wrapping
   * source, so getResult gives the fixed result.
   */
  private static class CustomResultDataSubscriber<R, D> implements e_2<D> {

    private e_2<R> mDataSubscriber;
    private f.c.d.c<R> mResultDataSource;

    CustomResultDataSubscriber(e_2<R> dataSubscriber,
        f.c.d.c<R> resultDataSource) {
      mDataSubscriber = dataSubscriber;
      mResultDataSource = resultDataSource;
    }

    @Override
    public void onCancellation(f.c.d.c<D> dataSource) {
      mDataSubscriber.onCancellation(mResultDataSource);
    }

    @Override
    public void onFailure(f.c.d.c<D> dataSource) {
      mDataSubscriber.onFailure(mResultDataSource);
    }

    @Override
    public void onNewResult(f.c.d.c<D> dataSource) {
      mDataSubscriber.onNewResult(mResultDataSource);
    }

    @Override
    public void onProgressUpdate(f.c.d.c<D> dataSource) {
      mDataSubscriber.onProgressUpdate(mResultDataSource);
    }
  }

  /**
   * Forwards state, progress and failure from the inner source, but getResult always returns the
   * object given to the constructor.
   */
  private static class CustomResultDataSource<R, D> implements f.c.d.c<R> {

    private f.c.d.c<D> mDataSource;
    private R mResult;

    CustomResultDataSource(f.c.d.c<D> dataSource, R result) {
      mDataSource = dataSource;
      mResult = result;
    }

    @Override
    public boolean close() {
      return mDataSource.close();
    }

    @Override
    public Throwable getFailureCause() {
      return mDataSource.getFailureCause();
    }

    @Override
    public float getProgress() {
      return mDataSource.getProgress();
    }

    @Override
    public R getResult() {
      return mResult;
    }

    @Override
    public boolean hasFailed() {
      return mDataSource.hasFailed();
    }

    @Override
    public boolean hasMultipleResults() {
      return mDataSource.hasMultipleResults();
    }

    @Override
    public boolean hasResult() {
      return mDataSource.hasResult();
    }

    @Override
    public boolean isClosed() {
      return mDataSource.isClosed();
    }

    @Override
    public boolean isFinished() {
      return mDataSource.isFinished();
    }

    @Override
    public void subscribe(e_2<R> dataSubscriber, Executor executor) {
      mDataSource.subscribe(new CustomResultDataSubscriber<>(dataSubscriber, this), executor);
    }
  }

}
