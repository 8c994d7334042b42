/*
 * Wraps Java reflection to read and write declared fields, invoke declared methods and count live
 * instances, calling setAccessible to reach private members. The String overloads resolve the
 * class with Class.forName and delegate to the Class overloads. Most helpers log failures as
 * warnings and return null, so null can mean failure or a real null; the getMethod pair throws
 * NoSuchMethodException instead.
 */
package com.tg.brick.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射相关的工具类
 *
 *
 */
public class ReflectUtil {
    public final static String TAG = "ReflectUtil";

    public static Object getField(String className, String fieldName, Object object) {
        Object result = null;
        try {
            Class<?> clazz = Class.forName(className);
            result = getField(clazz, fieldName, object);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return result;
    }

    /**
     * getDeclaredField searches clazz alone, so an inherited field is not found and null comes
     * back; object may be null for a static field.
     */
    public static Object getField(Class<?> clazz, String fieldName, Object object) {
        Object result = null;
        try {
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            result = f.get(object);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return result;
    }

    public static void setField(String className, String fieldName, Object fieldObj, Object object) {
        try {
            Class<?> clazz = Class.forName(className);
            setField(clazz, fieldName, fieldObj, object);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public static void setField(Class<?> clazz, String fieldName, Object fieldObj, Object object) {
        try {
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(object, fieldObj);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public static Object invokeMethod(
            String pClazz, String pMethod, Object obj, Class<?>[] pParamTypes, Object[] pParams) {
        try {
            Class lClazz = Class.forName(pClazz);
            return invokeMethod(lClazz, pMethod, obj, pParamTypes, pParams);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return null;
    }

    /**
     * A void target method also returns null, which looks the same as a failure.
     */
    public static Object invokeMethod(
            Class<?> pClazz, String pMethod, Object obj, Class<?>[] pParamTypes, Object[] pParams) {
        try {
            Method lMethod = pClazz.getDeclaredMethod(pMethod, pParamTypes);
            lMethod.setAccessible(true);
            return lMethod.invoke(obj, pParams);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return null;
    }

    /**
     * Calls dalvik.system.VMDebug.countInstancesOfClass(clazz, false) by reflection; if the lookup
     * or call fails, result stays null and 0 is returned. The elapsed milliseconds are logged at
     * debug level.
     */
    public static long getInstanceCount(Class<?> clazz) {
        //for debug
        long start = System.currentTimeMillis();

        Object result = null;
        try {
            Class<?> vmDebugClass = Class.forName("dalvik.system.VMDebug");
            Method countInstancesOfClassMethod = vmDebugClass.
                    getMethod("countInstancesOfClass", Class.class, Boolean.TYPE);
            result = countInstancesOfClassMethod.invoke(null, clazz, false);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        long appCurrMemoryUsed = result == null ? 0 : (long) result;
        //for debug
        long end = System.currentTimeMillis();
        Log.d(TAG, "getInstanceCount used time----->" + (end - start) + "ms");

        return appCurrMemoryUsed;

    }

    /**
     * Field.get ignores its argument for a static field, so passing clazz acts like passing null.
     */
    public static Object getStaticField(Class<?> clazz, String fieldName) {
        Object result = null;
        try {
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            result = f.get(clazz);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return result;
    }

    /**
     * The search starts at obj's runtime class; a null obj throws NullPointerException. Only this
     * overload calls setAccessible on the found method.
     */
    public static Method getMethod(Object obj, String methodName, Class[] args)
            throws NoSuchMethodException {
        Method method = getMethod(obj.getClass(), methodName, args);
        method.setAccessible(true);
        return method;
    }

    /**
     * Walks up the superclasses with one getDeclaredMethod per level: a method declared only in a
     * parent fails on the child, and the recursion retries on the parent. Above Object, cls is
     * null and NoSuchMethodException is thrown.
     */
    public static Method getMethod(Class cls, String methodName, Class[] args)
            throws NoSuchMethodException {
        if (cls == null) {
            throw new NoSuchMethodException("Error method !");
        }
        try {
            return cls.getDeclaredMethod(methodName, args);
        } catch (NoSuchMethodException e) {
            return getMethod(cls.getSuperclass(), methodName, args);
        }
    }
}
