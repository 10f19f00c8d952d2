/*
 * Process-wide registry and dispatcher for bridge methods, reached through getInstance. A method
 * is registered by name either as a ready instance or as a class that is instantiated on first
 * lookup. A compose object expands into dotted names, so name "ui" with member "toast" gives
 * "ui.toast". call resolves the name, preferring a per-name hook over the registered method and
 * falling back to a global hook. It then runs every authenticator and delivers the Single's result
 * or error to the context on the main looper. A separate store keeps module objects per key and
 * per host view, keyed by a bridge id taken from the view, with -1 used for global entries.
 */
package com.bytedance.transbridgefluimpl;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.transbridge.core.IBridgeAuth;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.exception.IExceptionHandler;
import com.bytedance.transbridgefluimpl.hooks.IBridgeHook;
import com.bytedance.transbridgefluimpl.hooks.IGhostHook;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Bridges {

  /**
   * volatile so that the double-checked getInstance publishes a fully constructed instance.
   */
  private static volatile Bridges sInstance;
  /**
   * Ready instances by name; get looks here first.
   */
  private ConcurrentHashMap<String, IBridgeMethod> mInstMethods = new ConcurrentHashMap();
  /**
   * Classes instantiated on first get; the new instance is added to mInstMethods and the class
   * entry stays.
   */
  private ConcurrentHashMap<String, Class<? extends IBridgeMethod>> mLazyMethods = new ConcurrentHashMap();
  /**
   * One hook per name; in call a hook takes precedence over a registered method with the same
   * name.
   */
  private ConcurrentHashMap<String, IBridgeHook> mBridgeHooks = new ConcurrentHashMap();
  /**
   * Fallback that call uses when neither a hook nor a method instance could be resolved.
   */
  private IGhostHook mGlobalHook;
  /**
   * The outer key is the caller's key and the inner key is a view's bridge id, or -1 for a global
   * module. Each value is either the module itself or a WeakReference to it.
   */
  private Map<Object, Map<Integer, Object>> mModules = new ConcurrentHashMap();
  /**
   * Receives lazy-instantiation failures and errors emitted by called methods; when it is null
   * those exceptions go no further.
   */
  private IExceptionHandler mExceptionHandler;
  /**
   * Checked in insertion order; the first one that refuses blocks the call.
   */
  private List<IBridgeAuth> mAuthenticators = new ArrayList();

  public static Bridges getInstance() {
    if (Bridges.sInstance == null) {
      synchronized(Bridges.class) {
        if (Bridges.sInstance == null) {
          Bridges.sInstance = new Bridges();
        }
      }
    }

    return Bridges.sInstance;
  }

  private Bridges() {
  }

  /**
   * Empty names and null methods are ignored, and a repeated name replaces the earlier instance.
   */
  public void register(String name, IBridgeMethod method) {
    if (!TextUtils.isEmpty(name) && method != null) {
      this.mInstMethods.put(name, method);
    }
  }

  /**
   * Only the class is stored; instantiation waits for get, so the class needs an accessible no-arg
   * constructor.
   */
  public void register(String name, Class<? extends IBridgeMethod> method) {
    if (!TextUtils.isEmpty(name) && method != null) {
      this.mLazyMethods.put(name, method);
    }
  }

  /**
   * Without a class, only the piece's getMethods entries are registered; annotated fields and
   * methods are not scanned.
   */
  public void register(String name, BridgeMethods.ComposeMethod piece) {
    this.register(name, (Class)null, piece);
  }

  public void register(String name, Class<? extends BridgeMethods.ComposeMethod> composeClass, BridgeMethods.ComposeMethod piece) {
    if (!TextUtils.isEmpty(name) && piece != null) {
      // Each getMethods entry is registered as name + "." + key, so "ui" and key "toast" give
      // "ui.toast".
      Iterator entryIterator = piece.getMethods().entrySet().iterator();

      while(entryIterator.hasNext()) {
        Map.Entry<String, IBridgeMethod> pieceMethodEntry = (Map.Entry)entryIterator.next();
        getInstance().register(name + "." + pieceMethodEntry.getKey(), pieceMethodEntry.getValue());
      }

      if (composeClass == null) {
        return;
      }

      // getDeclaredFields sees only fields declared on composeClass itself, not inherited ones.
      Field[] declaredFields = composeClass.getDeclaredFields();
      int fieldCount = declaredFields.length;

      int fieldIndex;
      for(fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
        Field subField = declaredFields[fieldIndex];
        // A @SubMethod field is registered under its field name only when its current value
        // implements IBridgeMethod.
        if (subField.getAnnotation(SubMethod.class) != null) {
          try {
            if (this.hasInterfaceInChain(subField.get(piece).getClass(), IBridgeMethod.class)) {
              IBridgeMethod subBridgeMethod = (IBridgeMethod)subField.get(piece);
              getInstance().register(name + "." + subField.getName(), subBridgeMethod);
            }
          } catch (IllegalAccessException e) {
            // A field that cannot be read from here, such as a private one, raises
            // IllegalAccessException; the trace is printed and the field is skipped.
            e.printStackTrace();
          }
        }
      }

      Method[] declaredMethods = composeClass.getDeclaredMethods();
      int methodCount = declaredMethods.length;

      for(int methodIndex = 0; methodIndex < methodCount; ++methodIndex) {
        Method subMethod = declaredMethods[methodIndex];
        SubMethod subAnnon = subMethod.getAnnotation(SubMethod.class);
        if (subAnnon != null) {
          // An async method must take four parameters, the fourth carrying exactly one type
          // argument, as in (IBridgeContext, String, JsonObject, Calls.RCallBack<Foo>), where Foo
          // types the callback. Any other shape aborts registration with IllegalArgumentException.
          if (subAnnon.isAsync()) {
            Type[] types = subMethod.getGenericParameterTypes();
            if (types.length != 4) {
              throw new IllegalArgumentException("register async method error with name: " + name + " types: " + Arrays.toString(types));
            }

            Type[] actualTypes = ((ParameterizedType)types[3]).getActualTypeArguments();
            if (actualTypes.length != 1) {
              throw new IllegalArgumentException("register async method error with name: " + name + " types: " + Arrays.toString(actualTypes));
            }

            this.registerAsyncMethod(name, subMethod, piece, (Class)actualTypes[0]);
          } else {
            // Any other @SubMethod method is wrapped as a sync method and invoked with (context,
            // name, params).
            this.registerSyncMethod(name, subMethod, piece);
          }
        }
      }
    }

  }

  /**
   * True when checkClass is interfaceClass or implements it anywhere in its hierarchy.
   */
  private boolean hasInterfaceInChain(Class checkClass, Class<IBridgeMethod> interfaceClass) {
    return checkClass != null && interfaceClass != null && interfaceClass.isAssignableFrom(checkClass);
  }

  /**
   * Registered as name + "." + method name. The four call arguments are passed straight through,
   * and failures, including exceptions thrown by the method itself and wrapped in
   * InvocationTargetException, reach callBack.onError instead of being thrown.
   */
  private <T> void registerAsyncMethod(String name, final Method method, final BridgeMethods.ComposeMethod methodInstance, Class<T> type) {
    this.register(name + "." + method.getName(), new BridgeMethods.AsyncBridgeMethod<T>() {
      @Override
      public void call(IBridgeContext context, String name, JsonObject params, Calls.RCallBack<T> callBack) {
        try {
          method.invoke(methodInstance, context, name, params, callBack);
        } catch (IllegalAccessException | InvocationTargetException e) {
          e.printStackTrace();
          callBack.onError(e);
        }

      }
    });
  }

  /**
   * The target method must return a Single; reflective failures become a single error result for this
   * name.
   */
  private void registerSyncMethod(String name, final Method method, final BridgeMethods.ComposeMethod methodInstance) {
    this.register(name + "." + method.getName(), new BridgeMethods.PublicMethod() {
      @Override
      public Single<IBridgeResult> call(IBridgeContext context, String name, JsonObject jsonObject) {
        try {
          // An exception thrown inside the target method also arrives wrapped in
          // InvocationTargetException and is turned into the error result.
          return (Single)method.invoke(methodInstance, context, name, jsonObject);
        } catch (IllegalAccessException | InvocationTargetException e) {
          e.printStackTrace();
          return BridgeResult.createSingleErrorBridgeResult(name);
        }
      }
    });
  }

  /**
   * Removes both the instance and the lazy class, so a name registered both ways disappears
   * completely; hooks for the name are kept.
   */
  public void unregister(String name) {
    if (!TextUtils.isEmpty(name)) {
      this.mInstMethods.remove(name);
      this.mLazyMethods.remove(name);
    }

  }

  /**
   * Only checks registration: a lazy class may still fail to instantiate, so get can return null
   * even when this is true.
   */
  public boolean has(String method) {
    return this.mInstMethods.containsKey(method) || this.mLazyMethods.containsKey(method);
  }

  public IBridgeMethod get(String method) {
    if (this.has(method)) {
      IBridgeMethod instance = this.mInstMethods.get(method);
      if (instance != null) {
        return instance;
      } else {
        // The first lookup of a lazy name instantiates the class and caches it in mInstMethods, so
        // later calls to get reuse the same object.
        Class<? extends IBridgeMethod> bridgeMethod = this.mLazyMethods.get(method);
        if (bridgeMethod != null) {
          try {
            instance = bridgeMethod.newInstance();
            if (instance != null) {
              this.register(method, instance);
            }

            return instance;
          } catch (Exception e) {
            // Instantiation errors go to the exception handler if one is set, and the lookup
            // returns null.
            if (this.mExceptionHandler != null) {
              this.mExceptionHandler.handleException(e);
            }
          }
        }

        return null;
      }
    } else {
      return null;
    }
  }

  public void registerHooks(String method, IBridgeHook bridgeHook) {
    if (!TextUtils.isEmpty(method) && bridgeHook != null) {
      this.mBridgeHooks.put(method, bridgeHook);
    }

  }

  public void unregisterHooks(String method) {
    if (!TextUtils.isEmpty(method)) {
      this.mBridgeHooks.remove(method);
    }

  }

  public IBridgeHook getHook(String method) {
    return this.mBridgeHooks.get(method);
  }

  public boolean hasHook(String method) {
    return this.mBridgeHooks.containsKey(method);
  }

  /**
   * Unwraps a WeakReference first, so a collected module or one of the wrong type yields null.
   */
  private <T> T getTypedObject(Object object, Class<T> type) {
    if (object != null) {
      if (object instanceof WeakReference) {
        object = ((WeakReference)object).get();
      }

      if (type.isInstance(object)) {
        return (T) object;
      }
    }

    return null;
  }

  public void addGlobalModule(Object key, Object module, boolean isWeak) {
    Map moduleMap = this.mModules.get(key);
    if (moduleMap == null) {
      moduleMap = new ConcurrentHashMap();
      this.mModules.put(key, moduleMap);
    }

    // -1 is the slot for global modules, which getModules returns along with the per-view ones;
    // get-then-put creates the inner map on first use of a key.
    moduleMap.put(-1, isWeak ? new WeakReference(module) : module);
  }

  public void addModule(final View host, final Object key, Object module, boolean isWeak) {
    // The id from ViewIDMarker keys the module to this host view.
    int bridgeId = ViewIDMarker.ensureBridgeId(host);
    Map moduleMap = this.mModules.get(key);
    if (moduleMap == null) {
      moduleMap = new ConcurrentHashMap();
      this.mModules.put(key, moduleMap);
    }

    moduleMap.put(bridgeId, isWeak ? new WeakReference(module) : module);
    // With a null host no listener is added, so the entry stays until removeModule is called.
    if (host != null) {
      host.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          // The listener removes itself first, so it runs on the first detach only; re-attaching
          // the view does not restore the module.
          v.removeOnAttachStateChangeListener(this);
          Bridges.this.removeModule(v, key);
        }
      });
    }

  }

  /**
   * Only the entry for this view's id is removed; the key's inner map stays even when it is empty.
   */
  public void removeModule(View host, Object key) {
    int bridgeId = ViewIDMarker.ensureBridgeId(host);
    Map<Integer, Object> moduleMap = this.mModules.get(key);
    if (moduleMap != null) {
      moduleMap.remove(bridgeId);
    }

  }

  /**
   * Returns null when the key, the view's entry, or a live object of the requested type is
   * missing.
   */
  public <T> T getModule(View host, Object key, Class<T> type) {
    if (this.mModules.containsKey(key)) {
      Map<Integer, Object> moduleMap = this.mModules.get(key);
      int bridgeId = ViewIDMarker.getBridgeId(host);
      if (moduleMap != null && moduleMap.containsKey(bridgeId)) {
        Object module = moduleMap.get(bridgeId);
        return this.getTypedObject(module, type);
      }
    }

    return null;
  }

  /**
   * Collects every live entry of the requested type for the key, global and per-view alike, in no
   * fixed order. Returns null rather than an empty list for an unknown key.
   */
  public <T> List<T> getModules(Object key, Class<T> type) {
    if (this.mModules.containsKey(key)) {
      List<T> ret = new ArrayList();
      Map<Integer, Object> moduleMap = this.mModules.get(key);
      if (moduleMap != null) {
        Iterator entryIterator = moduleMap.entrySet().iterator();

        while(entryIterator.hasNext()) {
          Map.Entry<Integer, Object> entry = (Map.Entry)entryIterator.next();
          T module = this.getTypedObject(entry.getValue(), type);
          if (module != null) {
            ret.add(module);
          }
        }
      }

      return ret;
    } else {
      return null;
    }
  }

  /**
   * Duplicates are allowed; removeAuth removes one occurrence.
   */
  public void addAuth(IBridgeAuth auth) {
    this.mAuthenticators.add(auth);
  }

  public void removeAuth(IBridgeAuth auth) {
    this.mAuthenticators.remove(auth);
  }

  public void setExceptionHandler(IExceptionHandler exceptionHandler) {
    this.mExceptionHandler = exceptionHandler;
  }

  public IExceptionHandler getExceptionHandler() {
    return this.mExceptionHandler;
  }

  public void call(final String method, final JsonObject params, final IBridgeContext context) {
    boolean hasMethod = this.has(method);
    boolean hasHook = this.hasHook(method);
    boolean hasGlobalHook = this.hasGlobalHook();
    boolean hasRst = hasMethod || hasHook;
    // A hook wins over a method of the same name; get may instantiate a lazy class at this point.
    IBridgeMethod methodInstance = hasHook ? this.getHook(method) : (hasMethod ? this.get(method) : null);
    // Authentication runs before anything is invoked, even when methodInstance is null; a refusal
    // answers with a no-privilege result.
    if (!this.auth(context, methodInstance)) {
      context.callback(BridgeResult.createNoPrivilegeResult(method));
    } else {
      // Falls back to the global hook when no hook or method instance was found, for example when
      // a lazy class failed to instantiate.
      Single result = hasRst && methodInstance != null ? methodInstance.call(context, method, params) : (hasGlobalHook ? this.mGlobalHook.onGhostHooks(context, method, params) : null);
      if (result != null) {
        // Results and errors are delivered on the main thread wherever the Single emits.
        result.observeOn(AndroidSchedulers.from(Looper.getMainLooper())).subscribe(new Consumer<IBridgeResult>() {
          @Override
          public void accept(IBridgeResult result) {
            context.callback(result);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // The context receives an error result that carries only the throwable's message, and
            // then the exception handler sees the full throwable.
            context.callback(BridgeResult.createErrorBridgeResult(throwable.getMessage()));
            if (Bridges.this.mExceptionHandler != null) {
              Bridges.this.mExceptionHandler.handleException(throwable);
            }

          }
        });
      } else {
        // Reached when no method, hook or global hook produced a Single, or when the method itself
        // returned null.
        context.callback(BridgeResult.createMethodNotFoundResult("no result"));
      }

    }
  }

  /**
   * Every authenticator must accept, and checking stops at the first refusal; with none
   * registered, every call passes.
   */
  public boolean auth(IBridgeContext context, IBridgeMethod methodInstance) {
    if (this.mAuthenticators != null && this.mAuthenticators.size() >= 1) {
      Iterator authIterator = this.mAuthenticators.iterator();

      while(authIterator.hasNext()) {
        IBridgeAuth auth = (IBridgeAuth)authIterator.next();
        if (!auth.auth(context, methodInstance)) {
          return false;
        }
      }

      return true;
    } else {
      return true;
    }
  }

  /**
   * Decides whether call may fall back to the global hook.
   */
  public boolean hasGlobalHook() {
    return this.mGlobalHook != null;
  }
}
