/*
 * Dumps the device log buffer into a text file on external storage and then offers that file
 * through a share chooser with a prefilled recipient. startLogFetch checks the write permission,
 * reads the log on a background thread, and back on the UI thread shows a toast and posts the
 * share 800 ms later; clearLog empties the log buffer and deletes the file. The enabled flag gates
 * both entry points, and lines are appended to the file, so repeated fetches without clearLog
 * accumulate in it.
 */
package com.ralredor.tvlive.utils;

import com.tg.brick.utils.HandlerUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LogcatExporter {

  private static LogcatExporter instance;
  private static String logTag = "LogcatFetch";
  public boolean enabled = true;
  /**
   * Path is built once when the instance is created, at the root of external storage.
   */
  public String logFilePath = Environment.getExternalStorageDirectory() + File.separator + "dsj_error_log.txt";

  private void deleteLogFile() {
    File file = new File(logFilePath);
    if (file.exists()) {
      file.delete();
    }
  }

  /**
   * Lazy singleton created without synchronisation.
   */
  public static LogcatExporter getInstance() {
    if (instance == null) {
      instance = new LogcatExporter();
    }
    return instance;
  }

  /**
   * 使用 logcat 命令导出日志，并写入本地文件
   */
  private void fetchLogcat() {
    try {
      Log.d(logTag, "getLog=" + Thread.currentThread().getName());

      // "logcat -d" dumps the current buffer and exits instead of streaming, so the read loop
      // ends; "*:V" includes every tag at verbose level.
      ArrayList<String> commandLine = new ArrayList<>();
      commandLine.add("logcat");
      commandLine.add("-d");
      commandLine.add("*:V");

      Process mLogcatProc = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
      BufferedReader reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));
      String line;
      // Each line is written by its own open, append and close in writeLogLine.
      while ((line = reader.readLine()) != null) {
        writeLogLine(line);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 向日志文件追加一行
   */
  private void writeLogLine(String message) {
    File logFile = new File(logFilePath);
    try {
      if (!logFile.exists()) {
        logFile.createNewFile();
      }
      // Append mode keeps earlier contents; the file is reopened for every line and each line ends
      // with CRLF.
      FileWriter fileWriter = new FileWriter(logFile, true);
      fileWriter.write(message);
      fileWriter.write("\r\n");
      fileWriter.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 清空 logcat 缓冲区并删除日志文件
   */
  public void clearLog() {
    if (!enabled) {
      return;
    }
    try {
      ArrayList<String> commandLine = new ArrayList<>();
      commandLine.add("logcat");
      // "logcat -c" clears the device log buffer; the command is started but not waited for before
      // the file is deleted.
      commandLine.add("-c");
      Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
      deleteLogFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void sendLogByEmail(Activity activity, String filePath, String emailAddr) {
    File file = new File(filePath);
    if (file.exists()) {
      Uri uri;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
      } else {
        uri = Uri.fromFile(file);
      }
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("application/octet-stream");
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
      // A missing file makes the method do nothing, so a failed fetch produces no chooser.
      shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddr});
      activity.startActivity(Intent.createChooser(shareIntent, "发送文件"));
    }
  }

  /**
   * 开始日志抓取
   */
  public void startLogFetch(Activity activity) {
    if (!enabled) {
      return;
    }

    // Without the permission, the request is made with code 2000 and the method returns; the
    // caller has to invoke startLogFetch again once it is granted.
    int writeExPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (writeExPermission != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
      return;
    }

    // The blocking log read runs off the main thread; the toast must be shown from the UI thread,
    // hence runOnUiThread.
    Thread thread = new Thread(() -> {
      fetchLogcat();
      activity.runOnUiThread(() -> {
        Toast.makeText(activity, "日志抓取完毕，可以发送邮件。", Toast.LENGTH_SHORT).show();
        // The share is delayed 800 ms after the toast.
        HandlerUtils.postDelayed(() -> sendLogByEmail(activity, logFilePath, "log-feedback@support.example"), 800);
      });
    });

    try {
      Log.d(logTag, "startFetch=" + Thread.currentThread().getName());
      thread.start();
    } catch (Throwable t) {
      // If the thread cannot start, the error message is shown, and the finally block still shows
      // the completion toast and posts the share with whatever the file already holds.
      try {
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG).show();
      } finally {
        Toast.makeText(activity, "日志抓取完毕，可以发送邮件。", Toast.LENGTH_SHORT).show();
        HandlerUtils.postDelayed(() -> sendLogByEmail(activity, logFilePath, "log-feedback@support.example"), 800);
      }
      return;
    }
  }

}
