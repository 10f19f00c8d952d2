/*
 * Serves image requests for a bridge. It loads decoded bitmaps or animated codecs through Fresco's
 * pipeline, prefetches encoded images into Fresco's disk cache and returns their file path, reads
 * drawable resources as bytes, reports their density scale, and draws animation frames off the
 * main thread. Pipeline callbacks are delivered on the main thread through MainThreadExecutor, and
 * mOnDiskCacheListener also posts there, so mPendingResults is only read and changed on that
 * thread. A prefetch whose file is not yet on disk leaves a PendingResult keyed by the encoded
 * cache key, which the listener answers later. Static bitmaps loaded under a key stay in
 * loadContexts with a reference count until releaseNativeCache brings it to zero.
 */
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
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonObject;

import com.facebook.cache.disk.FileCache;
import com.facebook.datasource.DataSubscriber;
import com.facebook.datasource.FirstAvailableDataSourceSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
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

public class DefaultImage {

  private static final String TAG = "ImagePlugin";
  /**
   * Package that ImageHelper searches when a drawable name is not found among this app's
   * resources; it is not assigned in this class.
   */
  public static String sPluginPackageName;
  private Context mContext;
  /**
   * Created by the first getFrame call; frames are drawn on it instead of on the main thread.
   */
  private Executor mDecodeExecutor;
  /**
   * Main-thread handler that hands listener results and drawn frames back to the callers.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private static final MainThreadExecutor sMainThreadExecutor = new MainThreadExecutor();
  private static final String HTTPS = "https";
  private static final String HTTP = "http";
  private static final String FILE = "file";
  private static final String SCHEMA = "://";
  private static final int BYTE_COUNT = 1024;
  /**
   * Maps the caller's key to the bitmap reference kept alive for it; every access synchronizes on
   * the map itself.
   */
  private final Map<String, LoadContext> loadContexts = new HashMap<>();
  /**
   * Callbacks waiting for an encoded image to reach the disk cache; each entry is answered once
   * and then removed.
   */
  private LinkedList<PendingResult> mPendingResults = new LinkedList<>();

  /**
   * Both handlers post to the main thread, then answer and remove every pending result whose key
   * matches the key they were given.
   */
  private a.a_2 mOnDiskCacheListener = new a.a_2() {
    @Override
    public void onWriteException(CacheKey cacheKey) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mPendingResults.isEmpty()) {
            return;
          }
          // Matches are collected first and removed after the loop, because removing from the
          // LinkedList during the for-each would throw ConcurrentModificationException.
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
    public void onWriteSuccess(final CacheKey cacheKey) {
      // One map is shared by all pending results answered in this run, and each receives the same
      // filePath entry.
      final Map res = new HashMap();
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mPendingResults.isEmpty()) {
            return;
          }
          List<PendingResult> needRemovedPendingResults = new LinkedList<>();
          for (PendingResult pendingResult : mPendingResults) {
            // Keys match by hashCode here, and the file is then looked up with the key passed to
            // this handler.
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

  /**
   * Keeps only the application context, so this long-lived object does not hold an activity;
   * mOnDiskCacheListener is passed to a.h().i before any request is made.
   */
  public DefaultImage(Context context) {
    this.mContext = context.getApplicationContext();
    a.h().i(mOnDiskCacheListener);
  }

  /**
   * Looks the name up among this app's drawables first, then through ImageHelper with
   * sPluginPackageName. An empty name returns 0, and callers treat any id <= 0 as not found.
   */
  private int getIdFromDrawableName(String drawableName) {
    if (TextUtils.isEmpty(drawableName)) {
      Log.d(TAG, "drawableName: " + drawableName + " is empty!");
      return 0;
    }
    int id = mContext.getResources()
        .getIdentifier(drawableName, "drawable",
            mContext.getPackageName());
    if (id == 0) {
      Log.d(TAG, "Native drawableName: " + drawableName + " may confuse.");
      id = ImageHelper.getDrawableId(sPluginPackageName, drawableName);
    }
    Log.d(TAG, "drawableName: " + drawableName + "'s id: " + id);
    return id;
  }

  public void fetchDrawable(JsonObject params, final Calls.RCallBack<Map> callBack) {
    // With no "drawableName" member, Gson's get returns null and this line throws before any
    // callback runs.
    String drawableName = params.get("drawableName").getAsString();
    int id = getIdFromDrawableName(drawableName);
    if (id <= 0) {
      callBack.onError(
          new IllegalAccessException("drawableName: " + drawableName + "'s id is invalid!"));
      return;
    }
    try {
      Map res = new HashMap();
      // openRawResource yields the resource file's bytes as stored, not a decoded bitmap; they are
      // returned under "data".
      byte[] data = readStream(mContext.getResources().openRawResource(id));
      res.put("data", data);
      callBack.onResult(res);
    } catch (Exception e) {
      callBack.onError(e);
    }
  }

  /**
   * Copies in 1024-byte chunks until read returns -1, then closes both streams; exceptions
   * propagate to the caller, which reports them through onError.
   */
  private static byte[] readStream(InputStream inStream) throws Exception {
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[BYTE_COUNT];
    int len = -1;
    while ((len = inStream.read(buffer)) != -1) {
      outStream.write(buffer, 0, len);
    }
    outStream.close();
    inStream.close();
    return outStream.toByteArray();
  }

  //外网图片
  public void fetchImage(JsonObject params, Calls.RCallBack<Map> callBack) {
    String url = params.get("url").getAsString();
    if (TextUtils.isEmpty(url)) {
      callBack.onError(new IllegalArgumentException("image url is empty!"));
      return;
    }
    // A url without "://", or with a scheme other than http or https, is answered as an error.
    int schemaIndex = url.indexOf(SCHEMA);
    if (schemaIndex < 0) {
      callBack.onError(new IllegalArgumentException("image url has no scheme: " + url));
      return;
    }
    String scheme = url.substring(0, schemaIndex);
    // Only http and https urls are fetched
    if (HTTP.equals(scheme) || HTTPS.equals(scheme)) {
      fetchNetwork(url, params, callBack);
    } else {
      callBack.onError(new IllegalArgumentException("unsupported image url: " + url));
    }
  }

  /**
   * Follows the same flow as loadEncodeByNative: it prefetches the url to disk, then answers with
   * the cached file path now or after the write.
   */
  private void fetchNetwork(String url, JsonObject params, final Calls.RCallBack<Map> callBack) {
    final Map res = new HashMap();
    fetchEncodedImage(url, new com.facebook.datasource.BaseDataSubscriber<ImageRequest>() {
      @Override
      protected void onFailureImpl(com.facebook.datasource.DataSource<ImageRequest> dataSource) {
        callBack.onError(dataSource.getFailureCause());
      }

      @Override
      protected void onNewResultImpl(com.facebook.datasource.DataSource<ImageRequest> dataSource) {
        // The result is either a file path right away, or a pending entry answered later by
        // mOnDiskCacheListener.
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
          mPendingResults.add(new PendingResult(com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
              .getCacheKeyFactory().getEncodedCacheKey(imageRequest, null), callBack));
        }
      }
    });

  }

  /**
   * Owns its own clone of the bitmap reference, which keeps the bitmap alive after loadByNative
   * closes its local references. refCount starts at 1 for the load that created the entry.
   */
  private static class LoadContext {

    final String url;
    final com.facebook.common.references.CloseableReference<Bitmap> bitmapCloseableReference;
    final AtomicInteger refCount;

    LoadContext(String url,
        com.facebook.common.references.CloseableReference<Bitmap> bitmapCloseableReference) {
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
   * Draws on the decode executor and posts the result map to the main thread. A null codec, or one
   * that is not an AnimatedImageCodec, gets no callback. An uninitialised codec yields a null
   * "bitmap". Because the codec reuses one bitmap, a later call redraws the bitmap passed to an
   * earlier callback.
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

  public void getScale(JsonObject params, Calls.RCallBack<Map> callBack) {
    String drawableName = params.get("drawableName").getAsString();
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
      // typedValue.density is the density of the resource variant that was resolved for this id.
      mContext.getResources().getValueForDensity(id, 0, typedValue, true);
      Map res = new HashMap();
      // Gives the scale relative to 160 dpi. For example, a density of 480 gives 3.0; a drawable
      // without density qualifier (DENSITY_DEFAULT) is 160 dpi, so 1.0.
      res.put("scale", (typedValue.density == TypedValue.DENSITY_DEFAULT ? 160 : typedValue.density) / 160.0);
      callBack.onResult(res);
    } catch (Exception e) {
      callBack.onError(e);
    }
  }

  /**
   * Decodes url at the requested size. The "codec" entry holds a Bitmap for static images and
   * single-frame animations, or an AnimatedImageCodec for multi-frame ones. frameCount is -1
   * except for multi-frame images. Results of any other image type are closed without a callback.
   */
  public void loadByNative(final String url, final int width, final int height, float scale,
      final Calls.RCallBack<Map> callBack, final String key) {
    final Map res = new HashMap();
    fetchDecodeImage(url, width, height, new com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<CloseableImage>>() {
      @Override
      protected void onNewResultImpl(
          com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource) {
        if (dataSource.hasResult()) {
          com.facebook.common.references.CloseableReference<CloseableImage> result = dataSource.getResult();
          if (result.get() instanceof com.facebook.imagepipeline.image.CloseableAnimatedImage) {
            com.facebook.imagepipeline.image.CloseableAnimatedImage animatedImage = (com.facebook.imagepipeline.image.CloseableAnimatedImage) result
                .get();
            com.facebook.imagepipeline.animated.base.AnimatedImage animatedImageInfo =
                animatedImage.getImage();
            AnimatedImageCodec codec = new AnimatedImageCodec(animatedImage,
                width, height);
            if (!codec.intCodec(mContext)) {
              com.facebook.common.references.CloseableReference.closeSafely(result);
              callBack.onError(new IllegalAccessException("unknown"));
              return;
            }
            int count = animatedImageInfo.getFrameCount();
            // For example, a one-frame GIF gives its frame-0 bitmap under "codec" and frameCount
            // -1, while a 10-frame GIF gives the codec itself and 10.
            res.put("codec", count == 1 ? codec.getFrame(0) : codec);
            res.put("frameCount", count > 1 ? count : -1);
            // The value -1 is used here whatever loop count the image declares.
            res.put("repeatCount", -1);
            res.put("frameDurations", animatedImageInfo.getFrameDurations());
            res.put("width", animatedImageInfo.getWidth());
            res.put("height", animatedImageInfo.getHeight());
            // result stays open: the codec keeps drawing frames from the animated image.
            callBack.onResult(res);
          } else if (result.get() instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
            com.facebook.common.references.CloseableReference<CloseableImage> closeableReference = result;
            com.facebook.common.references.CloseableReference<Bitmap> bitmapCloseableReference = null;
            if (closeableReference != null && closeableReference.get() instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
              com.facebook.imagepipeline.image.CloseableStaticBitmap closeableBitmap = (com.facebook.imagepipeline.image.CloseableStaticBitmap) (closeableReference.get());
              // The clone is a second reference to the same bitmap, so closing closeableReference
              // below does not free it.
              bitmapCloseableReference = closeableBitmap.cloneUnderlyingBitmapReference();
            }
            try {
              // The first load under a key stores one more clone in loadContexts. Later loads
              // under the same key only raise the count and keep the first clone, so each load
              // needs one matching releaseNativeCache call.
              synchronized (loadContexts) {
                if (!loadContexts.containsKey(key)) {
                  loadContexts.put(key, new LoadContext(url, bitmapCloseableReference.clone()));
                } else {
                  loadContexts.get(key).increaseRef();
                }
              }
              Bitmap bitmap = bitmapCloseableReference.get();
              res.put("codec", bitmap);
              res.put("frameCount", -1);
              res.put("repeatCount", -1);
              res.put("width", bitmap.getWidth());
              res.put("height", bitmap.getHeight());
              res.put("frameDurations", null);
              callBack.onResult(res);
            } finally {
              com.facebook.common.references.CloseableReference.closeSafely(bitmapCloseableReference);
              com.facebook.common.references.CloseableReference.closeSafely(closeableReference);
            }
          } else {
            com.facebook.common.references.CloseableReference.closeSafely(result);
          }
        }
      }

      @Override
      protected void onFailureImpl(
          com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource) {
        callBack.onError(
            dataSource.getFailureCause() != null ? dataSource.getFailureCause()
                : new IllegalAccessException("unknown error"));
      }
    });
  }

  /**
   * Unlike fetchImage, the url goes to fetchEncodedImage with no scheme check. The answer carries
   * "filePath" either at once or after the disk write.
   */
  public void loadEncodeByNative(JsonObject params, final Calls.RCallBack<Map> callBack) {
    String url = params.get("url").getAsString();
    final Map res = new HashMap();
    fetchEncodedImage(url, new com.facebook.datasource.BaseDataSubscriber<ImageRequest>() {
      @Override
      protected void onFailureImpl(com.facebook.datasource.DataSource<ImageRequest> dataSource) {
        callBack.onError(
            dataSource.getFailureCause() != null ? dataSource.getFailureCause()
                : new IllegalStateException("unknown error"));
      }

      @Override
      protected void onNewResultImpl(com.facebook.datasource.DataSource<ImageRequest> dataSource) {
        // getResult returns the ImageRequest stored in CustomResultDataSource, not image data, so
        // it is non-null whenever a request was built; isFinished reflects the prefetch.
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
          mPendingResults.add(new PendingResult(com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
              .getCacheKeyFactory().getEncodedCacheKey(imageRequest, null), callBack));
        }
      }
    });
  }

  /**
   * Ignores empty or unknown keys. Only when the count for the key reaches 0 is the entry removed,
   * its bitmap reference closed and the url evicted from Fresco's caches.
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
    // Closing and eviction run outside the lock; the entry is already removed, so no other caller
    // can reach it.
    if (loadContext.bitmapCloseableReference != null) {
      loadContext.bitmapCloseableReference.close();
    }
    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(Uri.parse(loadContext.url));
  }

  /**
   * Returns a one-element array; an empty url gives a null element.
   */
  private static ImageRequest[] createImageRequests(String url) {
    return new ImageRequest[]{
        TextUtils.isEmpty(url) ? null : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .build(),
    };
  }

  private static void fetchDecodeImage(String url, int width, int height,
      DataSubscriber<com.facebook.common.references.CloseableReference<CloseableImage>> dataSubscriber) {
    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
    // A missing dimension is passed as 1, for example width 200 with height 0 gives
    // ResizeOptions(200, 1). When neither side is positive, no resize is set and the image decodes
    // at full size.
    if (width > 0 && height <= 0) {
      imageRequestBuilder.setResizeOptions(new ResizeOptions(width, 1));
    } else if (height > 0 && width <= 0) {
      imageRequestBuilder.setResizeOptions(new ResizeOptions(1, height));
    } else if (width > 0 && height > 0) {
      imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
    }
    ImageRequest imageRequest = imageRequestBuilder.build();
    com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource =
        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, null);
    dataSource.subscribe(dataSubscriber, sMainThreadExecutor);
  }

  /**
   * Prefetches url into the disk cache and reports to dataSubscriber through a data source whose
   * result is the ImageRequest itself, so callers can find the file by the request's cache key.
   */
  private static void fetchEncodedImage(String url, DataSubscriber<ImageRequest> dataSubscriber) {
    final ImageRequest[] imageRequests = createImageRequests(url);

    List<com.facebook.common.internal.Supplier<com.facebook.datasource.DataSource<ImageRequest>>> suppliers = new LinkedList<>();
    for (int i = 0; i < imageRequests.length; i++) {
      final int finalI = i;
      com.facebook.common.internal.Supplier<com.facebook.datasource.DataSource<ImageRequest>> supplier = new com.facebook.common.internal.Supplier<com.facebook.datasource.DataSource<ImageRequest>>() {
        @Override
        public com.facebook.datasource.DataSource<ImageRequest> get() {
          // CustomResultDataSource reports the prefetch's progress and failure but returns
          // imageRequests[finalI] as its result. hasResult is overridden to report whether the
          // image is already in the disk cache.
          return new CustomResultDataSource<ImageRequest, Void>(
              com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(imageRequests[finalI],
                  null, Priority.HIGH), imageRequests[finalI]) {
            @Override
            public boolean hasResult() {
              return com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInDiskCacheSync(imageRequests[finalI]);
            }
          };
        }
      };
      suppliers.add(supplier);
    }
    // With a single supplier, the combined source follows that one prefetch.
    com.facebook.datasource.DataSource<ImageRequest> fakeDataSource = FirstAvailableDataSourceSupplier.create(suppliers).get();
    fakeDataSource.subscribe(dataSubscriber, sMainThreadExecutor);
  }

  /**
   * Converts the request to its encoded cache key, the same form that PendingResult stores.
   */
  private static File getCachedImageOnDisk(ImageRequest imageRequest) {
    return imageRequest != null ? getCachedImageOnDisk(
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest, null)) : null;
  }

  private static File getCachedImageOnDisk(CacheKey cacheKey) {
    if (cacheKey != null) {
      ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
      FileCache mainDiskStorageCache = imagePipelineFactory.getMainFileCache();
      FileCache smallImageDiskStorageCache =
          imagePipelineFactory.getSmallImageFileCache();
      com.facebook.binaryresource.BinaryResource resource = null;
      // The main disk cache is checked first and the small-image cache second. Any resource that
      // is not an com.facebook.binaryresource.FileBinaryResource yields null.
      if (mainDiskStorageCache != null && mainDiskStorageCache.hasKey(cacheKey)) {
        resource = mainDiskStorageCache.getResource(cacheKey);
      } else if (smallImageDiskStorageCache != null && smallImageDiskStorageCache.hasKey(
          cacheKey)) {
        resource = smallImageDiskStorageCache.getResource(cacheKey);
      }
      if (resource instanceof com.facebook.binaryresource.FileBinaryResource) {
        return ((com.facebook.binaryresource.FileBinaryResource) resource).getFile();
      }
    }
    return null;
  }

  /**
   * Reads the pipeline factory's private mConfig field by reflection to reuse Fresco's decode
   * executor. If reflection fails or gives null, a pool of two threads is created instead.
   */
  private void initDecodeExecutor() {
    try {
      Field f =
          com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getClass().getDeclaredField("mConfig");
      f.setAccessible(true);
      ImagePipelineConfig config = (ImagePipelineConfig) f.get(com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory());
      mDecodeExecutor = config.getExecutorSupplier().forDecode();
    } catch (Exception e) {
      Log.d("lxb", "exceptin: ", e);
    }
    //防止上面异常
    if (mDecodeExecutor == null) {
      mDecodeExecutor = Executors
          .newFixedThreadPool(2,
              new com.facebook.imagepipeline.core.PriorityThreadFactory(10, "BDFrescoDecodeExecutor",
                  true));
    }
  }

  /**
   * Posts each runnable to the main looper, so subscriber callbacks run on the main thread and not
   * inline on pipeline threads; null runnables are dropped.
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
   * Pairs the encoded cache key awaited on disk with the callback that answers it.
   */
  private static class PendingResult {

    CacheKey mCacheKey;
    Calls.RCallBack<Map> mCallBack;

    PendingResult(CacheKey cacheKey, Calls.RCallBack<Map> callBack) {
      mCacheKey = cacheKey;
      mCallBack = callBack;
    }

  }

  /**
   * Passes every event on with the wrapping CustomResultDataSource in place of the inner source,
   * so the subscriber reads the substituted result.
   */
  private static class CustomResultDataSubscriber<R, D> implements DataSubscriber<D> {

    private DataSubscriber<R> mDataSubscriber;
    private com.facebook.datasource.DataSource<R> mResultDataSource;

    CustomResultDataSubscriber(DataSubscriber<R> dataSubscriber,
        com.facebook.datasource.DataSource<R> resultDataSource) {
      mDataSubscriber = dataSubscriber;
      mResultDataSource = resultDataSource;
    }

    @Override
    public void onCancellation(com.facebook.datasource.DataSource<D> dataSource) {
      mDataSubscriber.onCancellation(mResultDataSource);
    }

    @Override
    public void onFailure(com.facebook.datasource.DataSource<D> dataSource) {
      mDataSubscriber.onFailure(mResultDataSource);
    }

    @Override
    public void onNewResult(com.facebook.datasource.DataSource<D> dataSource) {
      mDataSubscriber.onNewResult(mResultDataSource);
    }

    @Override
    public void onProgressUpdate(com.facebook.datasource.DataSource<D> dataSource) {
      mDataSubscriber.onProgressUpdate(mResultDataSource);
    }
  }

  /**
   * Delegates close and every state query to the wrapped source, but getResult returns the fixed
   * value given at construction.
   */
  private static class CustomResultDataSource<R, D> implements com.facebook.datasource.DataSource<R> {

    private com.facebook.datasource.DataSource<D> mDataSource;
    private R mResult;

    CustomResultDataSource(com.facebook.datasource.DataSource<D> dataSource, R result) {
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
    public Map<String, Object> getExtras() {
      return mDataSource.getExtras();
    }

    @Override
    public void subscribe(DataSubscriber<R> dataSubscriber, Executor executor) {
      // Wrapping the subscriber makes callbacks receive this data source instead of the inner one.
      mDataSource.subscribe(new CustomResultDataSubscriber<>(dataSubscriber, this), executor);
    }
  }

}
