package com.hpplay.utils;

import android.content.Context;

import java.io.File;

public class NativeLibExtractor {

    public static String libAudioPath = null;
    public static String libScreenPath = null;

    public static void extractNativeLibs(Context context) {
        String libPath=context.getFilesDir().getParent() + File.separator + "libs";
       libAudioPath = libPath
                + File.separator + "libaudioread.so";
       libScreenPath = libPath
                + File.separator + "libscreenread.so";
        if (!FileUtil.ensureDirectory(libPath)) return;
        File file = new File(libAudioPath);
        File screenFile = new File(libScreenPath);
        String jniLibsDir = "jniLibs";
        String cpuSep = File.separator;
        String abi = CpuAbiUtils.getCpuAbi();
        if (!file.exists()) {
            FileUtil.createFileIfAbsent(libAudioPath);
            FileUtil.copyAssets(context, jniLibsDir + cpuSep + abi + cpuSep + "libaudioread.so", libAudioPath);
        }
        LeLog.i("JNIUtil", "screenFile.exists-->" + screenFile.exists());
        if (!screenFile.exists()) {
            FileUtil.createFileIfAbsent(libScreenPath);
            FileUtil.copyAssets(context, jniLibsDir + cpuSep + abi + cpuSep + "libscreenread.so", libScreenPath);
        }
    }
}
