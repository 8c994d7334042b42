package app.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a method of a plugin class found by name and arguments. Failures are thrown to the caller,
 * which turns them into its fallback value.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Calls the first public method of cls (or of its superclasses) named name whose parameters
     * accept args. A null target calls a static method. An exception thrown by the method itself is
     * rethrown unwrapped.
     */
    public static Object invokeMethod(Object target, Class cls, String name, Object[] args) throws Throwable {
        if (args == null) {
            args = new Object[0];
        }
        Method method = findMethod(cls, name, args);
        if (method == null) {
            throw new NoSuchMethodException(cls.getName() + "." + name + " for " + args.length + " argument(s)");
        }
        if (target == null && !Modifier.isStatic(method.getModifiers())) {
            throw new IllegalArgumentException(cls.getName() + "." + name + " is not static");
        }
        method.setAccessible(true);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    private static Method findMethod(Class cls, String name, Object[] args) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = wrap(types[i]);
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
