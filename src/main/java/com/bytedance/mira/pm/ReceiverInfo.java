/*
 * Parcelable carrier for a plugin receiver's class name and intent filters, so they can cross the
 * binder in package manager replies. The class name is written as a string and the filters as a
 * typed list, and the private constructor reads them back in that same order.
 */
package com.bytedance.mira.pm;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A plugin's broadcast receiver: its class and the filters it is registered with.
 */
public class ReceiverInfo implements Parcelable {
    /**
     * Parcel uses this to rebuild instances on the receiving side.
     */
    public static final Creator<ReceiverInfo> CREATOR = new Creator<ReceiverInfo>() {
        @Override
        public ReceiverInfo createFromParcel(Parcel source) {
            return new ReceiverInfo(source);
        }

        @Override
        public ReceiverInfo[] newArray(int size) {
            return new ReceiverInfo[size];
        }
    };
    public String className;
    public List<IntentFilter> filters;

    public ReceiverInfo(String className, List<IntentFilter> filters) {
        this.className = className;
        this.filters = filters;
    }

    private ReceiverInfo(Parcel source) {
        className = source.readString();
        filters = new ArrayList<>();
        // The read order must match writeToParcel; the list is created before reading, so it is
        // never null here, and a null list that was written comes back empty.
        source.readTypedList(filters, IntentFilter.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeTypedList(filters);
    }

    @Override
    public String toString() {
        return "ReceiverInfo{" + className + "}";
    }
}
