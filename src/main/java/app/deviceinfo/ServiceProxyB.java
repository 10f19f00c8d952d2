package app.deviceinfo;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class ServiceProxyB implements IInterface {

    private final IBinder binder;

    public ServiceProxyB(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public String queryValue() {
        String value;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
            binder.transact(1, parcel, reply, 0);
            reply.readException();
            value = reply.readString();
            parcel.recycle();
            reply.recycle();
        } catch (Throwable th) {
            parcel.recycle();
            reply.recycle();
            th.printStackTrace();
            return null;
        }
        return value;
    }
}
