/*
 * Appends text lines to a log file in AppPaths.logDir, named from ApkInstaller.getDateStamp() plus
 * ".log". The file and a buffered writer are cached in static fields and created on the first
 * write. close() releases the writer, and the next writeLog reopens the same file in append mode.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.config.AppPaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogFileWriter {
    private static File logFile;
    private static BufferedWriter logWriter;

    public static void close() {
        if (logWriter != null) {
            try {
                logWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally, so even a failed close lets writeLog open a fresh writer.
                logWriter = null;
            }
        }
    }

    /**
     * Null or empty text is ignored, and each line is flushed at once. Any failure, including file
     * creation, is printed and swallowed.
     */
    public static void writeLog(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                if (logFile == null) {
                    logFile = new File(AppPaths.logDir, ApkInstaller.getDateStamp() + ".log");
                    if (!logFile.exists()) {
                        Log.d("TAG_DEBUG", "newFile result:" + logFile.createNewFile());
                    }
                }
                if (logWriter == null) {
                    // FileWriter with the append flag keeps lines already in today's file when
                    // reopening after close().
                    logWriter = new BufferedWriter(new FileWriter(logFile, true));
                }
                logWriter.write(str, 0, str.length());
                logWriter.newLine();
                logWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
