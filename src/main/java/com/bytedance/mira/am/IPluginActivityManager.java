/*
 * Binder interface through which plugin processes ask the host to map plugin components onto stub
 * components, and through which they report those components' lifecycle. Stub is the serving side.
 * asInterface gives callers either the local object or a proxy. Both the proxy and Stub.onTransact
 * hand the interface class and the descriptor to BinderCalls, which turns method calls into
 * transactions and back.
 */
package com.bytedance.mira.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.mira.core.BinderCalls;

import java.util.List;

/**
 * The plugin activity manager that the host process serves through the PAMP provider. Component
 * pairs are passed as (stub, target).
 */
public interface IPluginActivityManager extends IInterface {

    void applicationCreated(ApplicationInfo appInfo, String stubProcessName, int pid, IApplicationThread thread) throws RemoteException;

    void receiverFinished(ActivityInfo stubInfo, ActivityInfo targetInfo) throws RemoteException;

    void activityDestroy(ActivityInfo stubInfo, ActivityInfo targetInfo) throws RemoteException;

    void serviceDestroy(ServiceInfo stubInfo, ServiceInfo targetInfo) throws RemoteException;

    ActivityInfo selectStubActivity(ActivityInfo targetInfo) throws RemoteException;

    void serviceCreated(ServiceInfo stubInfo, ServiceInfo targetInfo) throws RemoteException;

    ServiceInfo selectStubService(ServiceInfo targetInfo) throws RemoteException;

    ActivityInfo selectStubReceiver(ActivityInfo targetInfo) throws RemoteException;

    void activityCreated(ActivityInfo stubInfo, ActivityInfo targetInfo) throws RemoteException;

    boolean isStubProvider(ProviderInfo info) throws RemoteException;

    boolean isStubReceiver(ActivityInfo info) throws RemoteException;

    boolean isStubService(ServiceInfo info) throws RemoteException;

    boolean isStubActivity(ActivityInfo info) throws RemoteException;

    ServiceInfo getTargetService(ServiceInfo stubInfo) throws RemoteException;

    void shareStubProcess(List<String> processNames) throws RemoteException;

    void runInStubProcess(String targetProcess, String stubProcess) throws RemoteException;

    void activityOnNewIntent(ActivityInfo stubInfo, ActivityInfo targetInfo, Intent intent) throws RemoteException;

    ProviderInfo selectStubProvider(ProviderInfo targetInfo) throws RemoteException;

    abstract class Stub extends Binder implements IPluginActivityManager {
        /**
         * Must match on both ends: asInterface finds the local object by it, and onTransact
         * answers interface queries with it.
         */
        private static final String DESCRIPTOR = "com.bytedance.mira.am.IPluginActivityManager";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPluginActivityManager asInterface(IBinder obj) {
            // A null binder gives a null manager rather than a proxy.
            if (obj == null) {
                return null;
            }
            // Same-process callers get the Stub itself, and their calls then run directly without
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPluginActivityManager) {
                return (IPluginActivityManager) iin;
            }
            // For a remote binder, BinderCalls builds the proxy from the interface class and the
            // descriptor.
            return BinderCalls.proxy(IPluginActivityManager.class, DESCRIPTOR, obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the descriptor query that a remote getInterfaceDescriptor sends.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes that BinderCalls reports as unhandled fall through to Binder's default
            // onTransact.
            return BinderCalls.onTransact(this, IPluginActivityManager.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
