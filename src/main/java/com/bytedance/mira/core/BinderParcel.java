/*
 * Parcelable holder for one IBinder, so a binder can travel inside a Bundle such as the one
 * BinderProvider.call returns. writeToParcel and the Parcel constructor write and read it as a
 * strong binder in matching order.
 */
package com.bytedance.mira.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

class BinderParcel implements Parcelable {

    public static final Parcelable.Creator<BinderParcel> CREATOR = new Parcelable.Creator<BinderParcel>() {
        @Override
        public BinderParcel createFromParcel(Parcel source) {
            return new BinderParcel(source);
        }

        @Override
        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };
    private final IBinder binder;

    BinderParcel(IBinder binder) {
        this.binder = binder;
    }

    BinderParcel(Parcel source) {
        this.binder = source.readStrongBinder();
    }

    @Override public int describeContents() {
        return 0;
    }

    IBinder getBinder() {
        return binder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }
}
