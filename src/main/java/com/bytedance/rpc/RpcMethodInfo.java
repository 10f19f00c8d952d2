package com.bytedance.rpc;

import com.bytedance.rpc.annotation.RpcBizParams;
import com.bytedance.rpc.annotation.RpcCommonParams;
import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcSerialize;
import com.bytedance.rpc.annotation.RpcService;
import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.rpc.internal.RpcUtils;
import com.bytedance.rpc.serialize.SerializeType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理方法的信息，缓存起来
 */
class RpcMethodInfo {
    private String path;
    private String operation;
    private boolean post;
    private Method method;
    private Class serviceClass;
    private volatile Annotation[] annotations;
    private volatile Annotation[][] parameterAnnotations;
    private boolean commonParams;
    private SerializeType serializeType;
    private Type paramType;

    private String[] bizParams;
    private int paramCount;
    private int callbackIndex = -1;

    RpcMethodInfo(Class serviceClass, Method method) {
        this.method = method;
        this.serviceClass = serviceClass;

        Type[] types = method.getGenericParameterTypes();
        paramCount = types == null ? 0 : types.length;
        findCallbackParam(types, paramCount);

    }


    private void parseAnnotations(Method method) {
        RpcOperation rpcConfig = method.getAnnotation(RpcOperation.class);
        RpcSerialize rpcSerialize = method.getAnnotation(RpcSerialize.class);
        RpcCommonParams commonParams = method.getAnnotation(RpcCommonParams.class);
        RpcService rpcService = (RpcService) serviceClass.getAnnotation(RpcService.class);
        RpcBizParams rpcBizParams = method.getAnnotation(RpcBizParams.class);

        boolean defaultCommonParams = rpcService == null ? true : rpcService.commonParams();
        SerializeType defaultSerialize = rpcService == null ? SerializeType.JSON : rpcService.serialize();
        String[] defaultBizParams = rpcService == null ? RpcUtils.EMPTY_STRING_ARRAY : rpcService.bizParams();

        bizParams = rpcBizParams != null ? rpcBizParams.value() : defaultBizParams;
        this.commonParams = commonParams != null ? commonParams.value() : defaultCommonParams;
        serializeType = rpcSerialize != null ? rpcSerialize.value() : defaultSerialize;

        operation = rpcConfig == null ? "" : rpcConfig.value();
        if (RpcUtils.isEmpty(operation)) {
            throw new RuntimeException(String.format("%s#%s should use annotation with RpcOperation", serviceClass.getSimpleName(), method.getName()));
        }
        // The text after an optional '$' is split at the first space into a verb and a path.
        // "$POST /a/b" gives startPath 1, endPath 5, post true, path "/a/b". Without '$', indexOf
        // returns -1, so startPath is 0 and "GET /x" still parses. With no space after startPath,
        // path stays null and post stays false.
        int startPath = operation.indexOf('$') + 1;
        int endPath = operation.indexOf(' ', startPath);
        if (startPath >= 0 && endPath > startPath) {
            post = "POST".equalsIgnoreCase(operation.substring(startPath, endPath).trim());
            path = operation.substring(endPath + 1).trim();
        }
    }

    /**
     * Copies src into dst, skipping src[index]. dst must be exactly one shorter than src. For src
     * length 4 and index 1, dst gets src[0], src[2], src[3]. index == dst.length means the last
     * element is dropped.
     */
    private void copyWithoutIndex(Object[] src, Object[] dst, int index) {
        int dstLength = dst.length;
        if (dstLength > 0) {
            if (index == 0 || index == dstLength) {
                if (index > 0) {
                    System.arraycopy(src, 0, dst, 0, dstLength);
                } else {
                    System.arraycopy(src, 1, dst, 0, dstLength);
                }
            } else {
                System.arraycopy(src, 0, dst, 0, index);
                System.arraycopy(src, index + 1, dst, index, dstLength - index);
            }
        }
    }

    private List<Annotation> filterAnnotations(Annotation[] list) {
        List<Annotation> filtered = new ArrayList<>(list.length);
        for (Annotation annotation : list) {
            Class clazz = annotation.annotationType();
            if (clazz != RpcOperation.class && clazz != RpcService.class && clazz != RpcCommonParams.class && clazz != RpcBizParams.class) {
                filtered.add(annotation);
            }
        }

        return filtered;
    }

    /**
     * Only the first parameter whose class, or raw generic type, is an RpcCallback counts; later
     * ones are ignored. paramType keeps its full generic type so the callback's result type can be
     * resolved later.
     */
    private void findCallbackParam(Type[] types, int length) {
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Type type = types[i];
                if (type instanceof Class) {
                    if (RpcCallback.class.isAssignableFrom((Class) types[i]))  {
                        callbackIndex = i;
                        paramType = type;
                        break;
                    }
                } else if (type instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) type).getRawType();
                    if (rawType instanceof Class && RpcCallback.class.isAssignableFrom((Class) rawType)) {
                        callbackIndex = i;
                        paramType = type;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 业务参数键
     */
    public String[] getBizParams() {
        return bizParams;
    }

    public Method getMethod() {
        return method;
    }

    /**
     * parseAnnotations runs inside the lock before annotations is assigned. The other getters
     * treat a null annotations field as "not parsed yet" and call this first. If parsing throws,
     * annotations stays null, so the next call parses and throws again. The result is never null;
     * an empty array means nothing is left after filtering.
     */
    public Annotation[] getAnnotations() {
        if (annotations == null) {
            synchronized (this) {
                if (annotations == null) {
                    parseAnnotations(method);
                    Annotation[] all = method.getAnnotations();
                    if (all != null && all.length > 0) {
                        List<Annotation> filtered = filterAnnotations(all);
                        if (filtered.size() > 0) {
                            annotations = filtered.toArray(new Annotation[filtered.size()]);
                        }
                    }
                    if (annotations == null) {
                        annotations = new Annotation[0];
                    }
                }
            }
        }
        return annotations;
    }

    /**
     * 操作
     */
    public String getOperation() {
        if (annotations == null) {
            getAnnotations();
        }
        return operation == null ? "" : operation;
    }

    public Annotation[][] getParameterAnnotations() {
        if (parameterAnnotations == null) {
            synchronized (this) {
                if (parameterAnnotations == null) {
                    Annotation[][] annotations = null;
                    annotations = method.getParameterAnnotations();
                    // The callback's slot is dropped so the annotation rows line up with the args
                    // that createInvocation passes on without the callback.
                    if (callbackIndex >= 0 && annotations != null && annotations.length >= paramCount) {
                        Annotation[][] withoutCallback = new Annotation[annotations.length - 1][];
                        copyWithoutIndex(annotations, withoutCallback, callbackIndex);
                        this.parameterAnnotations = withoutCallback;
                    } else {
                        this.parameterAnnotations = annotations == null ? new Annotation[0][] : annotations;
                    }
                }
            }
        }
        return parameterAnnotations;
    }

    /**
     * 资源路径
     */
    public String getPath() {
        if (annotations == null) {
            getAnnotations();
        }
        return path == null ? "" : path;
    }

    public Type getReturnType() {
        return method.getGenericReturnType();
    }

    /**
     * 序列化类型
     */
    public SerializeType getSerializeType() {
        if (annotations == null) {
            getAnnotations();
        }
        return serializeType == null ? SerializeType.JSON : serializeType;
    }

    public Class getServiceClass() {
        return serviceClass;
    }

    public boolean hasCallback() {
        return callbackIndex >= 0;
    }

    /**
     * 是否添加公共参数
     */
    public boolean isCommonParams() {
        if (annotations == null) {
            getAnnotations();
        }
        return commonParams;
    }

    public boolean isPost() {
        if (annotations == null) {
            getAnnotations();
        }
        return post;
    }

    /**
     * 组装成RpcInvocation
     */
    public RpcInvocation createInvocation(ProxyContext proxyContext, Object[] args) {
        RpcCallback callback = null;
        // The callback is taken out only when args covers every declared parameter. Otherwise args
        // pass through unchanged and callback stays null.
        if (callbackIndex >= 0 && args != null && args.length >= paramCount) {
            callback = (RpcCallback) args[callbackIndex];
            Object[] nargs = new Object[args.length - 1];
            copyWithoutIndex(args, nargs, callbackIndex);
            args = nargs;
        }

        // A null args array becomes an empty array, so later code can index it without a null
        // check.
        return new RpcInvocation(proxyContext, this, args == null ? RpcUtils.EMPTY_OBJECT_ARRAY : args, callback, paramType);
    }
}
