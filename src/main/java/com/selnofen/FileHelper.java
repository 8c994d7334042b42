package com.selnofen;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The ad page's key-value cache: one text file per key in the app's cache folder. */
public class FileHelper {

    private final File mDir;

    public FileHelper(Context context) {
        mDir = new File(context.getCacheDir(), "adcache");
    }

    public String getFilePath() {
        mDir.mkdirs();
        return mDir.getAbsolutePath();
    }

    public String readCache(String path, String fileName) {
        File file = new File(path, fileName);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.info("FileHelper", "read " + fileName + ": " + e);
            return null;
        }
    }

    public boolean deleteFile(String path, String fileName) {
        return new File(path, fileName).delete();
    }

    public void createFile(String path, String fileName) throws IOException {
        File file = new File(path, fileName);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    public void writeFile(String value, String path, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(path, fileName))) {
            out.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.info("FileHelper", "write " + fileName + ": " + e);
        }
    }
}
