/*
 * Resolves a drawable resource id from a name in two stages: first by reading a static int field
 * named after the resource from the nested class called drawable inside the given package's R
 * class, then, if that yields no positive id, by invoking getDrawableId(String) on a separately
 * loaded helper class. All state is static and shared by every call, and ids found by either stage
 * are kept in maps keyed by name alone. Each failure prints its stack trace and yields -1.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ImageHelper
{
	private static HashMap<String, Integer> drawableMap = new HashMap<>();
	private static HashMap<String, Integer> cacheDrawable = new HashMap<>();
	private static HashMap<String, Class> cacheClass = new HashMap<>();
	private static Class clz;
	private static Method method;
	/**
	 * Set before the fallback lookup is tried, so a failed Class.forName or getMethod is not
	 * retried on later calls.
	 */
	private static boolean isFind = false;

	private static int getDrawableByReflection(String packageName, String name) {
		if (cacheDrawable.containsKey(name)) {
			return cacheDrawable.get(name);
		}
		if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(name)) {
			Class cls = null;
			final String className = packageName + ".R";
			if (cacheClass.containsKey(cacheClass)) {
				cls = cacheClass.get(className);
			} else {
				try {
					Class[] clazzs = Class.forName(className).getDeclaredClasses();
					for(Class clz: clazzs) {
						if (clz != null && "drawable".equals(clz.getSimpleName())) {
							cls = clz;
							cacheClass.put(packageName, clz);
							break;
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			if (cls != null) {
				try {
					Field field = cls.getField(name);
					int id = field.getInt(cls);
					cacheDrawable.put(name, id);
					return id;
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
			}
		}
		return -1;
	}

	public static int getDrawableId(String packageName, String name)
	{
		int id = getDrawableByReflection(packageName, name);
		if (id > 0) {
			return id;
		}

		if (drawableMap.containsKey(name)) {
			return drawableMap.get(name);
		} else {
			if(!isFind) {
				try {
					isFind = true;
					clz = Class.forName("com.bytedance.flutter.defaultimage.ImageHelper");
					method = clz.getMethod("getDrawableId", String.class);
				} catch(Exception e)
				{
					e.printStackTrace();;
				}
			}
		}

		if (clz != null && method != null) {
			try {
				id = (int)method.invoke(clz, name);
				if (id > 0) {
					drawableMap.put(name, id);
				}
				return id;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		} else {
			return -1;
		}
	}
}
