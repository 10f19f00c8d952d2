package app.deviceinfo;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class ServiceProxyA implements IInterface {

    private final IBinder binder;

    public ServiceProxyA(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public String queryValue() {
        String str;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
            this.binder.transact(3, data, reply, 0);
            reply.readException();
            str = reply.readString();
            data.recycle();
            reply.recycle();
        } catch (Throwable th) {
            data.recycle();
            reply.recycle();
            return null;
        }
        return str;
    }
}
