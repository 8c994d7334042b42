package app.plugin;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import dalvik.system.DexClassLoader;

/**
 * Loads one class from a downloaded plugin module file and calls its methods by name. The module
 * is an instance of that class when it has a no-argument constructor; otherwise its static methods
 * are called.
 */
public final class ModuleInvoker {
    private final Class<?> moduleClass;
    private final Object module;

    /**
     * Throws when the module file is missing or the class can't be loaded from it.
     */
    public ModuleInvoker(Context context, String className, File moduleFile) throws Exception {
        if (moduleFile == null || !moduleFile.isFile()) {
            throw new FileNotFoundException("plugin module not found: " + moduleFile);
        }
        File optimizedDir = context.getDir("dex", Context.MODE_PRIVATE);
        ClassLoader loader = new DexClassLoader(moduleFile.getAbsolutePath(), optimizedDir.getAbsolutePath(),
                null, context.getClassLoader());
        moduleClass = loader.loadClass(className);
        Object instance = null;
        try {
            instance = moduleClass.getConstructor().newInstance();
        } catch (NoSuchMethodException staticOnly) {
        }
        module = instance;
    }

    public Object invoke(String methodName, Object... args) throws Throwable {
        return ReflectUtils.invokeMethod(module, moduleClass, methodName, args);
    }
}
