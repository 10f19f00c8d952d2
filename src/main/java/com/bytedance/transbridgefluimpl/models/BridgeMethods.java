/*
 * Supplies base classes for bridge methods, each declaring its access level through getType and
 * producing an Rx Single of IBridgeResult from a context, a method name and a JSON object.
 * AsyncBridgeMethod turns a callback-style implementation into that Single, ComposeMethod
 * dispatches by name to registered sub-methods, and TypedMethod parses the JSON into a parameter
 * type read from the subclass's generic declaration. The plain Public, Protected and Private
 * classes return the not-found result from none until overridden. Results are built with the
 * BridgeResult factories.
 */
package com.bytedance.transbridgefluimpl.models;

import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridge.utils.BridgeJson;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * IBridgeMethod协助类，方便实现Bridge中的方法
 */
public final class BridgeMethods {

    /**
     * Throws even when reached through reflection, so the class cannot be instantiated.
     */
    private BridgeMethods() throws IllegalAccessException {
        throw new IllegalAccessException("illegal constructor");
    }

    /**
     * Not-found code -2 with message "none" and an empty JsonObject as data, so data is not null
     * here, unlike createMethodNotFoundResult.
     */
    public static IBridgeResult none() {
        return IBridgeResult.BridgeResultStub.createBridgeResult(BridgeResult.CODE_NOT_FOUND, "none", new JsonObject());
    }

    public static Single<IBridgeResult> noneOf() {
        return Single.just(none());
    }

    /**
     * PUBLIC方法，还要自行判断权限
     */
    public abstract static class AsyncBridgeMethod<T> implements IAsyncBridgeMethod<T> {

        /**
         * Implementations report their value or failure through the callback; this runs when
         * enqueue is invoked on the callable built by onCallAble.
         */
        public abstract void call(IBridgeContext bridgeContext, String name, JsonObject json, Calls.RCallBack<T> callback);

        @Override
        public Single<IBridgeResult> call(final IBridgeContext bridgeContext, final String name, final JsonObject json) {
            // A JsonElement value takes the JsonElement overload and becomes a JSON-typed result;
            // any other value becomes a standard generic result. Any upstream error is turned into
            // a code 0 result carrying the throwable's message, so the returned Single does not
            // fail on those errors.
            return Calls.callToSingle(onCallAble(bridgeContext, name, json)).map(new Function<T, IBridgeResult>() {
                @Override
                public IBridgeResult apply(T t) throws Exception {
                    IBridgeResult result;
                    if (t instanceof JsonElement) {
                        result = BridgeResult.createSuccessBridgeResult(BridgeJson.toJsonElement(t));
                    } else {
                        result = BridgeResult.createSuccessBridgeResult(t);
                    }
                    return result;
                }
            }).onErrorReturn(new Function<Throwable, IBridgeResult>() {
                @Override
                public IBridgeResult apply(Throwable throwable) throws Exception {
                    return BridgeResult.createErrorBridgeResult(throwable.getMessage());
                }
            });
        }

        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PUBLIC);
        }

        @Override
        public Calls.RCallAble<T> onCallAble(final IBridgeContext bridgeContext, final String name, final JsonObject json) {
            return new Calls.RAsyncAbleSimply<T>() {

                @Override
                public void enqueue(Calls.RCallBack<T> callBack) {
                    AsyncBridgeMethod.this.call(bridgeContext, name, json, callBack);
                }
            };
        }
    }

    /**
     * Exposes the callback-based callable so callers can use it directly instead of going through
     * the Single.
     */
    public interface IAsyncBridgeMethod<T> extends IBridgeMethod {
        Calls.RCallAble<T> onCallAble(IBridgeContext bridgeContext, String method, JsonObject params);
    }

    /**
     * PROTECTED方法，不能直接调用，内部获取权限。
     */
    public static class ProtectedMethod implements IBridgeMethod {

        /**
         * Base behaviour only: unless a subclass overrides call, every call gives the -2 "none"
         * result.
         */
        @Override
        public Single<IBridgeResult> call(IBridgeContext bridgeContext, String method, JsonObject params) {
            return noneOf();
        }

        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PROTECTED);
        }

    }

    /**
     * PRIVATE方法，权限控制可以模仿{@link ProtectedMethod},自行判断权限。
     */
    public static class PrivateMethod implements IBridgeMethod {

        /**
         * Same default result as ProtectedMethod; only the access level from getType differs.
         */
        @Override
        public Single<IBridgeResult> call(IBridgeContext bridgeContext, String method, JsonObject params) {
            return noneOf();
        }

        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PRIVATE);
        }
    }

    /**
     * PUBLIC方法,权限控制还自行处理
     */
    public static class PublicMethod implements IBridgeMethod {

        @Override
        public Single<IBridgeResult> call(IBridgeContext bridgeContext, String method, JsonObject params) {
            return noneOf();
        }

        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PUBLIC);
        }

    }

    /**
     * 组合的方法
     */
    public abstract static class ComposeMethod implements IBridgeMethod {

        /**
         * Returns the live map, so changes made through it affect dispatch.
         */
        public Map<String, IBridgeMethod> getMethods() {
            return methods;
        }

        protected Map<String, IBridgeMethod> methods = new HashMap<>();

        /**
         * Replaces any sub-method already registered under the same name and returns the one it
         * replaced, or null.
         */
        public IBridgeMethod registerSubMethod(String name, IBridgeMethod method) {
            return methods.put(name, method);
        }

        /**
         * The incoming method name selects the sub-method and is passed on unchanged; for example
         * an unregistered "share" yields code -2 with message "share not found".
         */
        @Override
        public Single<IBridgeResult> call(IBridgeContext bridgeContext, String method, JsonObject params) {
            IBridgeMethod subMethod = methods.get(method);
            if (null == subMethod) {
                return Single.just(BridgeResult.createMethodNotFoundResult(method));
            }
            return subMethod.call(bridgeContext, method, params);
        }

        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PUBLIC);
        }

    }

    /**
     * 类型固化的方法
     */
    public abstract static class TypedMethod<Params, Result> implements IBridgeMethod {
        protected abstract Single<Result> call(IBridgeContext bridgeContext, String method, Params params);

        /**
         * Empty data gives null params. Otherwise the target type is the first type argument of
         * the direct generic superclass. This works only when the concrete class extends a typed
         * base with concrete arguments; a non-parameterized superclass makes the cast throw
         * ClassCastException.
         */
        private Params getTypedParams(JsonObject data) {
            if (!BridgeJson.isEmpty(data)) {
                Type type = this.getClass()
                        .getGenericSuperclass();
                Objects.requireNonNull(type);
                // Example: for class Foo extends TypedPublicMethod<FooParams, FooResult>, the
                // generic superclass is TypedPublicMethod<FooParams, FooResult> and index 0 gives
                // FooParams, the type the JSON text is parsed into.
                type = ((ParameterizedType) type).getActualTypeArguments()[0];
                return BridgeJson.fromJson(data.toString(), type);
            }
            return null;
        }

        @Override
        public Single<IBridgeResult> call(IBridgeContext bridgeContext, String method, JsonObject params) {
            // Params are parsed before the typed call, so the subclass receives null when the
            // incoming object is empty.
            Single<Result> typedResult = call(bridgeContext, method, getTypedParams(params));
            if (null != typedResult) {
                return typedResult.map(new Function<Result, IBridgeResult>() {
                    @Override
                    public IBridgeResult apply(Result result) throws Exception {
                        return null;
                    }
                });
            }
            // A subclass that returns a null Single gets a code 0 result with message "no typed
            // result" instead of an exception.
            return BridgeResult.createSingleErrorBridgeResult("no typed result");
        }
    }

    /**
     * Private方法，参照{@link TypedMethod}
     */
    public abstract static class TypedPrivateMethod<Params, Result> extends TypedMethod<Params, Result> {
        /**
         * Typed subclasses carry two flags, TYPED plus the access level, where the plain classes
         * carry only the access level.
         */
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.TYPED, MethodType.PRIVATE);
        }
    }

    /**
     * 参照{@link TypedMethod}
     */
    public abstract static class TypedPublicMethod<Params, Result> extends TypedMethod<Params, Result> {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.TYPED, MethodType.PUBLIC);
        }
    }

    /**
     * 参照{@link TypedMethod}
     */
    public abstract static class TypedProtectedMethod<Params, Result> extends TypedMethod<Params, Result> {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.TYPED, MethodType.PROTECTED);
        }
    }
}
