/*
 * Adapts Flutter's MethodChannel to the MethodChannelCompat interfaces. createMethodChannel
 * ignores its name and view and wraps the one channel given to the constructor. Incoming calls and
 * results are wrapped in MethodCallStubImpl and ResultImpl before they reach a compat handler. A
 * call answered as not implemented is retried on the handler kept in a static field, so the
 * handler of the adapter built last serves every adapter. Setting a null handler releases a
 * channel wrapper, and its later calls are ignored.
 */
package com.bytedance.flutter.vessel.transbridge.integrete;

import android.view.View;

import com.bytedance.d.FlutterAdapter;
import com.bytedance.d.MethodCallCompat;
import com.bytedance.d.MethodChannelCompat;
import com.bytedance.flutter.vessel.support.NonNull;
import com.bytedance.flutter.vessel.support.Nullable;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class VesselFlutterAdapter implements FlutterAdapter {
    /**
     * Static, so each new adapter replaces the fallback handler for every ResultImpl.
     */
    private static MethodChannelCompat.MethodCallHandler vesselMethodCallHandlerMk;
    private MethodChannel vesselChannel;


    public VesselFlutterAdapter(MethodChannel vesselChannel, MethodChannelCompat.MethodCallHandler vesselMethodCallHandler){
        this.vesselChannel = vesselChannel;
        vesselMethodCallHandlerMk = vesselMethodCallHandler;
    }

    @Override
    public MethodChannelCompat createMethodChannel(String name, View view) {
        // Each call returns a new wrapper around the same channel, so a null handler set on one
        // wrapper clears the channel's handler for all of them.
        return new MethodChannelImpl(vesselChannel);
    }


    /**
     * Passes results through unchanged, except notImplemented, which gives the fallback handler a
     * chance first.
     */
    public static class ResultImpl extends MethodChannelCompat.ResultBase {
        private MethodChannel.Result mResult;
        private MethodCall mMethod;
        public ResultImpl(MethodChannel.Result result, MethodCall method){
            mResult = result;
            mMethod = method;
        }
        @Override
        public void error(String code, @Nullable String message, @Nullable Object details) {
            mResult.error(code, message, details);
        }

        @Override
        public void notImplemented() {
            // A call nobody implemented is replayed on the shared handler. If that handler does not
            // implement it either, the call is reported as not implemented.
            vesselMethodCallHandlerMk.onMethodCall(new MethodCallStubImpl(mMethod), new ResultImpl(mResult, mMethod) {
                @Override
                public void notImplemented() {
                    mResult.notImplemented();
                }
            });
        }

        @Override
        public void success(@Nullable Object o) {
            mResult.success(o);
        }
    }

    public static class MethodChannelImpl extends MethodChannelCompat.Channel {

        private MethodChannel channel;

        public MethodChannelImpl(MethodChannel channel) {
            this.channel = channel;
        }

        @Override
        public void setMethodCallHandler(MethodChannelCompat.MethodCallHandler methodCallHandlerMk) {
            // A null handler clears the Flutter handler and the field; later setMethodCallHandler
            // and invokeMethod calls on this wrapper then return without effect.
            if (methodCallHandlerMk == null) {
                //取消
                if (channel != null) {
                    channel.setMethodCallHandler(null);
                }
                channel = null; //通过这种方式对外表示取消
            } else {
                if (this.channel == null) {
                    return; //被释放了
                }
                channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
                        // Each incoming call gets fresh wrappers, so ResultImpl can replay this
                        // exact call on the fallback handler.
                        methodCallHandlerMk.onMethodCall(new MethodCallStubImpl(methodCall), new ResultImpl(result, methodCall));
                    }
                });
            }

        }

        @Override
        public void invokeMethod(@NonNull String method, @Nullable Object arguments, MethodChannelCompat.Result result) {
            //这里需要考虑释放了的情况
            if(this.channel == null){
                return; //释放了
            }
            // Each reply is passed one-to-one to the compat result, so result must be non-null; on
            // a released wrapper it is never called.
            channel.invokeMethod(method, arguments, new MethodChannel.Result() {
                @Override
                public void error(String s, String s1, Object o) {
                    result.error(s, s1, o);
                }

                @Override
                public void notImplemented() {
                    result.notImplemented();
                }

                @Override
                public void success(Object o) {
                    result.success(o);
                }
            });
        }

        @Override
        public void invokeMethod(@NonNull String method, @Nullable Object arguments) {
            if(this.channel == null){
                return; //释放了
            }
            channel.invokeMethod(method, arguments);
        }
    }


    /**
     * Read-only view of a MethodCall for compat handlers; argument and hasArgument use
     * MethodCall's own lookups.
     */
    public static class MethodCallStubImpl extends MethodCallCompat.Stub {

        private final MethodCall call;

        public MethodCallStubImpl(MethodCall call) {
            this.call = call;
        }

        @Nullable
        @Override
        public <T> T argument(String s) {
            return call.argument(s);
        }

        @Override
        public Object arguments() {
            return call.arguments;
        }

        @Override
        public boolean hasArgument(String s) {
            return call.hasArgument(s);
        }

        @Override
        public String name() {
            return call.method;
        }
    }
}
