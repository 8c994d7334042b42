/*
 * Reads an Android system property through reflection on android.os.SystemProperties. It calls
 * get(name, default) and falls back to the given default when the class or method cannot be used.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertyUtil {

    /**
     * 获取系统属性
     * @param context
     * @return String
     * @exception IllegalArgumentException
     */
    public static  String getSystemProperty(Context context, String propName, String defaultValue) throws IllegalArgumentException{
        String line;
        try {

            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= new Class[2];
            paramTypes[0]= String.class;
            paramTypes[1]= String.class;
            Method get =SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params=new Object[2];
            params[0] = new String(propName);
            params[1] = new String(defaultValue);
            // get is static, so the receiver argument is ignored by invoke.
            String value = (String)get.invoke(SystemProperties,params);
            return value;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            line = defaultValue;
        }
        return line;
    }
}
