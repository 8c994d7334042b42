/*
 * Copies two native libraries from the assets folder jniLibs/<abi>/ into a libs folder beside the
 * app's files directory, and publishes their paths in static fields. Each copy happens only when
 * the target is missing. It is then checked against the asset's byte count, so a short copy is
 * deleted and retried on the next call.
 */
package com.hpplay.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class NativeLibExtractor {

    public static String libAudioPath = null;
    public static String libScreenPath = null;

    public static void extractNativeLibs(Context context) {
        String libPath=context.getFilesDir().getParent() + File.separator + "libs";
       // Paths are set before the directory check, so they are filled even when creating the
       // folder fails and the method returns early.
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
            // assetLength gives -1 when the asset cannot be read, which never equals a file
            // length, so the copy is deleted in that case too.
            if (file.length() != assetLength(context, jniLibsDir + cpuSep + abi + cpuSep + "libaudioread.so")) {
                file.delete();
            }
        }
        LeLog.i("JNIUtil", "screenFile.exists-->" + screenFile.exists());
        if (!screenFile.exists()) {
            FileUtil.createFileIfAbsent(libScreenPath);
            FileUtil.copyAssets(context, jniLibsDir + cpuSep + abi + cpuSep + "libscreenread.so", libScreenPath);
            if (screenFile.length() != assetLength(context, jniLibsDir + cpuSep + abi + cpuSep + "libscreenread.so")) {
                screenFile.delete();
            }
        }
    }

    private static long assetLength(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            long total = 0;
            byte[] buf = new byte[8192];
            int read;
            while ((read = in.read(buf)) != -1) {
                total += read;
            }
            return total;
        } catch (IOException e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
