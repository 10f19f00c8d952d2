package com.bytedance.rpc;

import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.rpc.internal.IdGenerator;
import com.bytedance.rpc.internal.TypeUtils;
import com.bytedance.rpc.serialize.SerializeType;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Map;

public class RpcInvocation {
    private int invocationId;
    /**
     * All invocations share one generator, with ids in the range 1 to 999999999.
     */
    private static IdGenerator idGenerator = new IdGenerator(1, 999999999);
    private Object[] args;
    private RpcCallback callback;
    private ProxyContext request;

    private RpcMethodInfo methodInfo;

    protected Type declaredType;
    protected Type resolvedType;

    RpcFilter filter;

    RpcInvocation(ProxyContext request, RpcMethodInfo methodInfo, Object[] args, RpcCallback callback, Type declaredType) {
        this.request = request;
        this.methodInfo = methodInfo;
        this.args = args;
        this.callback = callback;

        invocationId = idGenerator.nextId();

        // this.declaredType is the method's return type. The callback branch uses the constructor
        // parameter declaredType instead, which is the callback parameter's generic type.
        this.declaredType = TypeUtils.normalizeType(this.methodInfo.getReturnType());
        if (hasCallback()) {
            resolvedType = resolveCallbackType(callback, declaredType);
        } else {
            resolvedType = resolveTypeFromArgs(args, this.declaredType);
        }
    }

    /**
     * For a parameter typed RpcCallback<User>, this returns User. For RpcCallback<?>, it uses the
     * first type argument of the callback object's first generic interface. It returns null when
     * the declared type is not parameterized.
     */
    private Type resolveCallbackType(RpcCallback callback, Type declaredType) {
        Type type = null;
        if (declaredType instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) declaredType).getActualTypeArguments();
            if (types != null && types.length != 0) {
                type = types[0];
            }
        }
        if (type instanceof WildcardType) {
            Type[] types = callback == null ? null : callback.getClass().getGenericInterfaces();
            if (types != null && types.length > 0 && types[0] instanceof ParameterizedType) {
                type = ((ParameterizedType) types[0]).getActualTypeArguments()[0];
            }
        }

        return type;
    }

    /**
     * This applies only when the method returns Object. The last Class argument wins, so for
     * (String.class, "x", Integer.class) it returns Integer.class.
     */
    private Type resolveTypeFromArgs(Object[] args, Type declaredType) {
        Type type = null;
        if (declaredType == Object.class && args.length > 0) {
            for (Object arg : args) {
                if (arg instanceof Class) {
                    type = (Type) arg;
                }
            }
        }

        return type != null ? type : declaredType;
    }

    /**
     * With no biz keys, a single null-key match decides. Otherwise every key must match.
     */
    boolean matchParams(Map<String, String> commonParams, Map<String, String> bizParams) {
        String[] bizKeys = methodInfo.getBizParams();
        int length = bizKeys == null ? 0 : bizKeys.length;
        if (length == 0) {
            return request.matches(null, commonParams, bizParams);
        } else {
            int matchTimes = 0;
            for (int i = 0; i < length; i++) {
                String key = bizKeys[i];
                if (request.matches(key, commonParams, bizParams)) {
                    matchTimes++;
                }
            }
            return matchTimes == length;
        }
    }

    public Object[] getArgs() {
        return args;
    }
    public RpcCallback getCallback() {
        return callback;
    }
    public Method getMethod() {
        return methodInfo.getMethod();
    }
    public String getOperation() {
        return methodInfo.getOperation();
    }
    public String getPath() {
        return methodInfo.getPath();
    }
    public int getInvocationId() {
        return invocationId;
    }

    public Type getResolvedType() {
        return resolvedType;
    }

    public ProxyContext getRequest() {
        return request;
    }

    public RpcMethodInfo getMethodInfo() {
        return methodInfo;
    }

    public SerializeType getSerializeType() {
        return methodInfo.getSerializeType();
    }

    public Class getServiceClass() {
        return methodInfo.getServiceClass();
    }

    public boolean hasCallback() {
        return methodInfo.hasCallback();
    }

    public boolean isCommonParams() {
        return methodInfo.isCommonParams();
    }

    public boolean isPost() {
        return methodInfo.isPost();
    }
}
