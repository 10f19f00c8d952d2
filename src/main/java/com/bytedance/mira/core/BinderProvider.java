/*
 * Base ContentProvider that hands out an IBinder from a subclass. A client calls fetchBinder with
 * the provider's uri, and the resolver routes the "query_binder" method to call(). call() wraps
 * the result of obtainBinder() in a BinderParcel under the "binder" key, and fetchBinder unwraps
 * it. Every data-access method is a stub returning null or 0.
 */
package com.bytedance.mira.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

public abstract class BinderProvider extends ContentProvider {

    /**
     * get the binder from provider
     * @param ctx app context
     * @param uri provide uri
     * @return binder
     */
    public static IBinder fetchBinder(final Context ctx, final Uri uri) {
        Bundle result = ctx.getContentResolver().call(uri, "query_binder", null, null);
        if (result != null) {
            // Sets this class's loader before getParcelable so the Bundle can instantiate
            // BinderParcel when it unparcels the entry.
            result.setClassLoader(BinderProvider.class.getClassLoader());
            BinderParcel wrapper = result.getParcelable("binder");
            if (wrapper != null) {
                return wrapper.getBinder();
            }
        }
        // Null when the provider returned no Bundle or the Bundle held no binder entry.
        return null;
    }

    protected abstract IBinder obtainBinder();

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name, or a null binder from obtainBinder, yields null, which
        // fetchBinder turns into a null result.
        if ("query_binder".equals(method)) {
            IBinder binder = obtainBinder();
            if (binder != null) {
                Bundle result = new Bundle();
                result.putParcelable("binder", new BinderParcel(binder));
                return result;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
