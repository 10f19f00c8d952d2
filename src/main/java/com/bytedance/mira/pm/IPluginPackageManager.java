/*
 * Declares the binder interface for plugin package queries and installs, together with the Stub
 * that serves it or proxies it. The Stub registers itself under the descriptor when constructed.
 * asInterface returns the local object when the binder lives in this process and a BinderCalls
 * proxy otherwise. Incoming calls reach onTransact, which answers the interface query itself and
 * hands every other code to BinderCalls. There the code is the method's position in name order, so
 * adding, removing or renaming a method changes the codes, and both processes must run the same
 * interface.
 */
package com.bytedance.mira.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.mira.core.BinderCalls;
import com.bytedance.mira.plugin.Plugin;

import java.util.List;

/**
 * The plugin package manager that the host process serves through the PPMP provider.
 */
public interface IPluginPackageManager extends IInterface {

    ApplicationInfo getApplicationInfo(String packageName, int flags) throws RemoteException;

    ActivityInfo getActivityInfo(ComponentName className, int flags) throws RemoteException;

    ActivityInfo getReceiverInfo(ComponentName className, int flags) throws RemoteException;

    ServiceInfo getServiceInfo(ComponentName className, int flags) throws RemoteException;

    ProviderInfo getProviderInfo(ComponentName className, int flags) throws RemoteException;

    ProviderInfo resolveContentProvider(String authority, int flags) throws RemoteException;

    ResolveInfo resolveService(Intent intent, String resolvedType, int flags) throws RemoteException;

    List<ProviderInfo> getProviders(String packageName, String processName, int flags) throws RemoteException;

    List<ReceiverInfo> getReceivers(String packageName, int flags) throws RemoteException;

    boolean checkPluginInstalled(String packageName) throws RemoteException;

    int deletePackage(String packageName, int flags) throws RemoteException;

    String generateContextPackageName(String packageName) throws RemoteException;

    PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException;

    int installPackage(String filePath, boolean isReplaceMode, int processorType) throws RemoteException;

    List<String> getInstalledPackageNames() throws RemoteException;

    List<String> getExistedPluginPackageNames() throws RemoteException;

    List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags) throws RemoteException;

    boolean isPluginPackage(String packageName) throws RemoteException;

    Plugin getPlugin(String packageName) throws RemoteException;

    ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags) throws RemoteException;

    boolean shareResources(String packageName) throws RemoteException;

    int getPluginStatus(String packageName) throws RemoteException;

    int getInstalledPluginVersion(String packageName) throws RemoteException;

    List<Plugin> getPluginList() throws RemoteException;

    List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags) throws RemoteException;

    boolean resolve(Plugin plugin) throws RemoteException;

    boolean syncInstallPackage(String filePath, boolean isReplaceMode, int processorType) throws RemoteException;

    abstract class Stub extends Binder implements IPluginPackageManager {
        /**
         * Interface token written by proxies and checked by BinderCalls.onTransact; it must be
         * identical on both sides.
         */
        private static final String DESCRIPTOR = "com.bytedance.mira.pm.IPluginPackageManager";

        public Stub() {
            // Lets queryLocalInterface return this object, so callers in the same process skip
            // marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPluginPackageManager asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPluginPackageManager) {
                return (IPluginPackageManager) iin;
            }
            // Each call builds a new reflection proxy around the remote binder.
            return BinderCalls.proxy(IPluginPackageManager.class, DESCRIPTOR, obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered here because it lies outside the numbered method
            // range.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes BinderCalls does not handle fall back to Binder's own handling, such as the
            // dump transaction.
            return BinderCalls.onTransact(this, IPluginPackageManager.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
