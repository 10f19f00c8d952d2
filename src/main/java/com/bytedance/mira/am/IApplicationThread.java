/*
 * Defines a Binder interface whose only member is asBinder. Stub is the local object that
 * registers itself under a descriptor string, and asInterface turns any IBinder into an
 * IApplicationThread: the local object when it is in the same process, otherwise Proxy2 wrapping
 * the remote binder. The descriptor query is the only transaction handled here.
 */
package com.bytedance.mira.am;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IApplicationThread extends IInterface {

    static abstract class Stub extends Binder implements IApplicationThread {
        private static final String DESCRIPTOR = "com.bytedance.mira.am.IApplicationThread";

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering here is what lets queryLocalInterface in asInterface find this object
            // under the same descriptor.
            this.attachInterface(this, DESCRIPTOR);
        }


        public static IApplicationThread asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a local Stub; a remote binder yields null and falls through to
            // Proxy2.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IApplicationThread)) {
                return (IApplicationThread) iin;
            }
            return new Proxy2(obj);
        }

        /**
         * Holds the remote binder and sends no transactions of its own.
         */
        private static class Proxy2 implements IApplicationThread {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Replies with the descriptor; any other code goes to Binder's default handling.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

}
