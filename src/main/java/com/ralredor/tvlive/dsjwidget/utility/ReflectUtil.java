/*
 * Wraps Java reflection to read private fields, read static fields and invoke declared methods by
 * name. Most helpers catch every exception, print its stack trace and return null, so a null
 * result can mean a missing member or a real null value. The public getMethod instead throws
 * NoSuchMethodException, and its private overload walks up the superclass chain looking for a
 * no-argument method.
 */
package com.ralredor.tvlive.dsjwidget.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object getFiled(Class<?> theClazz, String filedName, Object theObj) {
        Object value = null;
        try {
            // getDeclaredField sees only fields declared on theClazz itself, not inherited ones;
            // for a static field theObj is ignored.
            Field f = theClazz.getDeclaredField(filedName);
            f.setAccessible(true);
            value = f.get(theObj);
        } catch (Exception e) {
            value = null;
            e.printStackTrace();
        }
        return value;
    }

    public static Method getMethod(Object obj, String methodName) throws NoSuchMethodException {
        // Searches the runtime class of obj and then each superclass; a null obj throws
        // NullPointerException at getClass.
        Method method = ReflectUtil.getMethod(obj.getClass(), methodName);
        method.setAccessible(true);
        return method;
    }

    public static Object getStaticField(Class<?> taragetClass, String fieldName) {
        Object value = null;
        try {
            Field field = taragetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(null);
        } catch (Exception e) {
            value = null;
            e.printStackTrace();
        }
        return value;
    }

    public static Object invokeObjMethod(Class<?> targetClazz, String methodName, Object targetObject, Class<?>[] parameterClasses, Object[] argContents) {
        Method method = null;
        try {
            // Only methods declared on targetClazz are found, and argContents must match
            // parameterClasses in count and type, or invoke throws and the catch returns null.
            method = targetClazz.getDeclaredMethod(methodName, parameterClasses);
            method.setAccessible(true);
            return method.invoke(targetObject, argContents);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeStaticMethod(String targetClassName, String methodName, Class<?>[] parameterClasses, Object[] argContents) {
        Object ob = null;
        try {
            Class<?> targetClazz = Class.forName(targetClassName);
            // The null target means the named method must be static for invoke to succeed.
            ob = invokeObjMethod(targetClazz, methodName, null, parameterClasses, argContents);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ob;
    }

    private static Method getMethod(Class clazz, String methodName) throws NoSuchMethodException {
        Class tempObj = clazz;
        while (tempObj != null) {
            try {
                // Only no-argument methods match, since a null parameter list is treated as empty.
                return tempObj.getDeclaredMethod(methodName, null);
            } catch (NoSuchMethodException e) {
                tempObj = tempObj.getSuperclass();
            }
        }
        // Reached once the walk passes Object, whose superclass is null.
        throw new NoSuchMethodException("Error method !");
    }

    public static Object getFiled(String theClazzName, String filedName, Object theObj) {
        Object value = null;
        try {
            Class<?> theClazz = Class.forName(theClazzName);
            // Only Class.forName failures reach this catch, because the other overload already
            // catches field errors.
            value = getFiled(theClazz, filedName, theObj);
        } catch (Exception e) {
            value = null;
            e.printStackTrace();
        }
        return value;
    }
}
