package app.deviceinfo;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class ServiceProxyC implements IInterface {

    private final IBinder binder;

    public ServiceProxyC(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public String queryValue() {
        Parcel parcel = Parcel.obtain();
        Parcel reply  = Parcel.obtain();
        try {
            parcel.writeInterfaceToken((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
            binder.transact(1, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
        return null;
    }
}
