/*
 * File-system helpers: copyAssets copies an asset file or directory tree to disk, and the ensure
 * and create helpers make directories and empty files. On bad paths they return false rather than
 * throwing. The String overloads go through toFile, which maps null or blank paths to null, and
 * the File versions treat null as failure.
 */
package com.hpplay.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    private static int bufferSize = 8192;

    public static void copyAssets(Context context, String srcPath, String destPath) {
        InputStream in = null;
        FileOutputStream out = null;
        LeLog.i("FileUtil", "srcPath-->" + srcPath);
        LeLog.i("FileUtil", "pDestPath-->" + destPath);
        try {
            // AssetManager.list returns a directory's children, so a non-empty result means a
            // directory to recurse into. Anything else, including an empty asset directory, is
            // opened as a file, and an IOException there is only logged.
            String[] subDirNames = context.getAssets().list(srcPath);
            if (subDirNames.length > 0) {
                new File(destPath).mkdirs();
                for (String subDirName : subDirNames) {
                    String subDirPath = srcPath + "/" + subDirName;
                    String destDirPath = destPath + "/" + subDirName;
                    copyAssets(context, subDirPath, destDirPath);
                }
            } else {
                in = context.getAssets().open(srcPath);
                out = new FileOutputStream(new File(destPath));
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
        } catch (IOException e) {
            LeLog.w("FileUtil", e);
        } finally {
            IoUtil.closeQuietly(in, out);
        }
    }

    public static boolean ensureDirectory(File directory) {
        if (directory == null)
            return false;
        // An existing path counts only if it is already a directory; a plain file at that path
        // gives false and is left alone.
        if (directory.exists())
            return directory.isDirectory();
        return directory.mkdirs();
    }

    public static boolean ensureDirectory(String directoryPath) {
        return ensureDirectory(toFile(directoryPath));
    }

    public static boolean createFileIfAbsent(File file) {
        boolean result = false;
        if (file == null)
            return result;
        if (file.exists())
            return file.isFile();
        // A bare name such as a.txt has no parent, so ensureDirectory(null) returns false and no
        // file is created.
        if (ensureDirectory(file.getParentFile()))
            try {
                result = file.createNewFile();
            } catch (IOException e) {
                LeLog.w("FileUtil", e);
            }
        return result;
    }

    public static boolean createFileIfAbsent(String filePath) {
        return createFileIfAbsent(toFile(filePath));
    }

    public static File toFile(String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    private static boolean isBlank(String str) {
        if (str != null) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(str.charAt(i)))
                    return false;
            }
            return true;
        }
        return true;
    }

}
