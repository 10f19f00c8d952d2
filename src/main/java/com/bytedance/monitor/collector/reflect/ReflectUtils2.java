/*
 * Field lookup helpers that choose between two reflection routes by platform level.
 */
package com.bytedance.monitor.collector.reflect;

import android.os.Build;

import com.bytedance.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils2 {

    /**
     * From P onward, lookup sees only fields declared on clazz itself and yields null on failure;
     * earlier releases use FieldUtils.findField.
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        if (isAtLeastP()) {
            try {
                return getDeclaredField(clazz, fieldName);
            } catch (Throwable th) {
                return null;
            }
        } else {
            return FieldUtils.findField(clazz, fieldName);
        }
    }


    public static Field getDeclaredField(Class<?> clazz, String fieldName) {
        try {
            // getDeclaredField is invoked through a reflected Method; the field is made
            // accessible, and any failure prints a stack trace and returns null.
            Method method = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            Field declaredField = (Field) method.invoke(clazz, fieldName);
            declaredField.setAccessible(true);
            return declaredField;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }


    public static boolean isAtLeastP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        } else {
            // A preview build still reporting O_MR1 counts as P.
            if (Build.VERSION.PREVIEW_SDK_INT > 0 && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                return true;
            } else {
                return false;
            }
        }
    }
}
