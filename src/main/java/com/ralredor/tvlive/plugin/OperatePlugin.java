package com.ralredor.tvlive.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.utils.LogUtil;
import com.google.gson.Gson;

import dalvik.system.DexClassLoader;

import embed.bundle.core.AssetReader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class OperatePlugin {

    private static volatile OperatePlugin instance;

    private final String TAG = "OperatePlugin:";
    private Class classPlugin = null;

    private Context context = null;

    private Object object = null;

    private OperatePlugin() {
    }

    public static OperatePlugin getInstance() {
        synchronized (OperatePlugin.class) {
            if (instance == null) {
                instance = new OperatePlugin();
            }
        }
        return instance;
    }

    // 加载外部插件
    private static String loadServe(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath(), "operate.jar");
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        return null;
    }


    public void freshPlugin(Context context) {
        if (context == null) {
            return;
        }

        try {
            this.context = context;
            if(!TextUtils.isEmpty(loadServe(context)))
            {
                initOperate(context);
                LogUtil.d(TAG, "reloadPlugin ok:" + System.currentTimeMillis());
            }
        } catch (Exception e) {

        }

    }


    public String getVersionNum() {
        String version="0";
        if (classPlugin != null && object != null) {

            try {
                Method method = null;
                // 通过反射获取方法
                method = classPlugin.getMethod("getVersionNum", new Class[]{File.class});
                if (method != null) {
                    String apk = AssetReader.copyAssetToFile(context, "operate.jar", new File(context.getFilesDir().getAbsolutePath(), "operate_default.jar"));
                    version = (String) method.invoke(object, !TextUtils.isEmpty(loadServe(context)) ? new File(loadServe(context)) : new File(apk));
                    if(TextUtils.isEmpty(version))
                    {
                        version="0";
                    }
                }
            } catch (Exception e) {

            }

        }

        return version;
    }

    public boolean handleClick(String params, View view, Context context) {
        boolean status = false;
        try {
            needUpdate();
            Method method = classPlugin.getMethod("handleClick", String.class, View.class, Context.class);
            status = (boolean) method.invoke(object, params, view, context);
        } catch (Throwable e) {
            LogUtil.d(TAG, "handleClick:" + Log.getStackTraceString(e));
        }

        return status;
    }


    // 初始化
    public void initOperate(Context context) {

        try {
            this.context = context;
            if (context == null) {
                return;
            }

            String operate = "";
            operate = loadServe(context);
            if (TextUtils.isEmpty(operate)) {
                String apk = AssetReader.copyAssetToFile(context, "operate.jar", new File(context.getFilesDir().getAbsolutePath(), "operate_default.jar"));
                operate = apk;
            }

            // 获得上层的类加载器
            ClassLoader localClassLoader = ClassLoader.getSystemClassLoader();
            DexClassLoader dexClassLoader = new DexClassLoader(operate, context.getDir("dex", 0).getAbsolutePath(), null, localClassLoader);
            Class clazz = dexClassLoader.loadClass("com.mobile.tvlive.operate.OperateManager");
            classPlugin = clazz;

            Constructor rotella = clazz.getConstructor(new Class[]{Context.class});
            rotella.setAccessible(true);
            object = rotella.newInstance(context);
            LogUtil.d(TAG, "initOperate=suc===" + object.getClass().getName());
        } catch (Throwable e) {
            LogUtil.d(TAG, "initoperate--fail=" + Log.getStackTraceString(e));
        }
    }

    public Material logicMaterial(Material material) {
        try {
            Gson gson = new Gson();
            String param = gson.toJson(material);

            Method method = classPlugin.getMethod("logicMaterial", new Class[]{String.class});
            if (method != null) {
                String result = (String) method.invoke(object, param);
                if (!TextUtils.isEmpty(result)) {
                    material = gson.fromJson(result, Material.class);
                } else {
                    material = null;
                }

            }
        } catch (Exception e) {

        }

        return material;
    }

    public void needUpdate() {
        if (classPlugin == null || object == null) {
            initOperate(context);
        }
    }

    public String redirectResp(String param) {
        try {
            needUpdate();
            Method method = classPlugin.getMethod("redirectResp", new Class[]{String.class});
            String params = (String) method.invoke(object, param);
            if (!TextUtils.isEmpty(params)) {
                param = params;
            }
        } catch (Throwable e) {
            LogUtil.d(TAG, "redirectResp==:" + Log.getStackTraceString(e));
        }

        return param;
    }


}
