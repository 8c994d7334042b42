/*
 * Manages files for downloaded media and small text records. URLs are fetched into a temp file in
 * the app files directory and then renamed to a cache name derived by getSafeFileName. The lookup
 * methods rebuild that same path to return a local file, the URL, null or an empty string. Text,
 * log lines and the uuid record go under a log directory that is on external storage when it is
 * mounted, otherwise in the internal files directory.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.base.BaseApp;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadFileUtils {
	/**
	 * Name of the file under the log directory that saveUuid writes and readUuid reads back.
	 */
	public static String uuidFileName = "dsj_uuid.txt";
	private static String tag="w1";
	/**
	 * Uses 10 second connect and read timeouts. An existing local file is deleted only after the
	 * connection's input stream opens, so a failed connection leaves the old file in place.
	 */
	public static void downloadToLocal(String localpath, String urlpath)
            throws Exception {
        LogUtil.info(tag,"begin--DownloadToLocal:" + localpath + " urlpath:"
                + urlpath);

        File localfile = new File(localpath);
        URL url = new URL(urlpath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        InputStream inputStream = conn.getInputStream();
        if (localfile.exists()) {
            localfile.delete();
        }
        OutputStream outputStream = new FileOutputStream(localfile);
        byte[] buffer = new byte[4 * 1024];
        int len = -1;
        while ((len = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        inputStream.close();
        LogUtil.info(tag,"end--DownloadToLocal:" + localpath + " urlpath:" + urlpath);
    }

	/**
	 * Copies until end of stream, then flushes and closes both streams; errors are only printed.
	 */
	public static void copyStream(InputStream is, FileOutputStream fos) {
		try {
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}

			fos.flush();
			fos.close();

			is.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches end in a trailing slash, so callers can append a file name or pass the
	 * directory to the File(parent, child) constructor.
	 */
	private static String getLogDir() {
		String dir;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/dsj_log/";
		} else {
			dir = BaseApp.getInstance().getFilesDir().getAbsolutePath()
					+ "/dsj_log/";
		}
		return dir;
	}
	/**
	 * Skips the download when a non-empty cache file exists. Otherwise it downloads to a temp_
	 * file in the same files directory and then renames it over the cache name, so a partial
	 * download never sits at the cache path. Errors are logged only.
	 */
	public static void downloadToCache(Context context, String url) {
		String cachePath = getCachePath(context, url);
		File cachefile = new File(cachePath);
		String tempStr = context.getFilesDir() + "/temp_"
				+ getSafeFileName(url);
		if (cachefile.exists() && cachefile.isFile() && cachefile.length() > 0) {
			LogUtil.info(tag,"downloadBg cache exist:" + url);
		} else {
			try {
				downloadToLocal(tempStr, url);
				if (cachefile.exists()) {
					cachefile.delete();
				}
				new File(tempStr).renameTo(cachefile);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	/**
	 * Resolves the same path as getCachePath. It returns the absolute path when that file is a
	 * non-empty regular file, else the unchanged URL.
	 */
	public static String getLocalPathOrUrl(Context context, String url) {
		String fileName = getSafeFileName(url);
		File localFile = new File(context.getFilesDir() + "/" + fileName);
		if (localFile.exists() && localFile.isFile()
				&& localFile.length() > 0) {
			return localFile.getAbsolutePath();
		} else {
			return url;
		}
	}

	public static String getCachePath(Context context, String url) {
		String fileName = getSafeFileName(url);
		return context.getFilesDir() + "/" + fileName;
	}
	/**
	 * Returns the directory File without creating it; returns null when context or its files
	 * directory is null.
	 */
	public static File getDirFile(Context context, String dirName) {
		if (context==null){
			return null;
		}
		File filesDir = context.getFilesDir();
		if (filesDir==null){
			return null;
		}
		File dirFile = new File( filesDir.getAbsolutePath() + File.separator + dirName);
		LogUtil.debug(tag, "getDirPath: "+dirFile.getAbsolutePath());
		return dirFile;
	}

	public static String getSafeFileName(String urlnames) {

		String urlname = urlnames.toLowerCase();
		try {
			String rgex_finalname = "[\\w]+[\\.](avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc)";
			Pattern pattern = Pattern.compile(rgex_finalname);
			Matcher m = pattern.matcher(urlnames);
			if (m.find()) {
				String fileName = m.group();
				String[] split = fileName.split(".");
				if (split.length > 0) {
					ArrayList<String> strings = new ArrayList<>(Arrays.asList(split));
					return strings.get(0);
				}

			}
		} catch (Exception ex) {

		}
		String urlnRemoveSlash = urlname.replaceAll("/", "");
		String urlnRemoveDoubleQuote = urlnRemoveSlash.replaceAll("\"", "");
		return urlnRemoveDoubleQuote.replaceAll("'", "");
	}

	/**
	 * Same lookup as getLocalPathOrUrl, but returns null instead of the URL when no usable local
	 * file exists.
	 */
	public static String getCachedFilePath(Context context, String url) {

		String fileName = getSafeFileName(url);
		File localFile = new File(context.getFilesDir() + "/" + fileName);
		if (localFile.exists() && localFile.isFile()
				&& localFile.length() > 0) {
			return localFile.getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Returns "" when no cached file exists, because getLocalPathOrUrl then returns the URL
	 * itself, which starts with http; only a local path passes through.
	 */
	public static String getPlayableLocalPath(Context context, String url) {
		String localOrUrl = getLocalPathOrUrl(context, url);
		if (TextUtils.isEmpty(localOrUrl))
			return "";
		if (localOrUrl.toLowerCase().startsWith("http"))
			return "";
		return localOrUrl;
	}

	/**
	 * Returns the mkdirs result only when the path is missing; an existing path yields true.
	 */
	public static boolean ensureDirExists(String dirpath) {
		File dirFile = new File(dirpath);
		if (!dirFile.exists()) {
			boolean mkdirs = dirFile.mkdirs();
			return mkdirs;
		}
		return true;
	}

	/**
	 * The buffer is sized from available() and filled with one read, then decoded as UTF-8; any
	 * failure is logged and returns null.
	 */
	public static String readAssetFile(Context context, String filename) {
		try {
			InputStream in = context.getAssets().open(filename);
			int size = in.available();
			byte[] buffer = new byte[size];
			in.read(buffer);
			in.close();
			return new String(buffer, "utf-8");
		} catch (Exception e) {
			LogUtil.info(tag,"读取文件出错:" + Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * readLine drops line terminators, so lines are joined with no separator; a missing file or
	 * read error returns "". The reader uses the platform default charset.
	 */
	public static String readFileText(String filename) {
		File file = new File(filename);
		if (!file.exists()) {
			LogUtil.info(tag,"没有文件=" + filename);
			return "";
		}
		String s;
		try (FileInputStream fis = new FileInputStream(filename);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr)) {
			StringBuilder sb = new StringBuilder("");

			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			LogUtil.info(tag,"path=" + filename + "content=" + sb.toString());
			return sb.toString();
		} catch (Exception e) {
			LogUtil.info(tag,"读取失败！" + Log.getStackTraceString(e));
			return "";
		}
	}

	public static String readLogFile(String filename) {
		File file = new File(getLogDir(), filename);
		return readFileText(file.getAbsolutePath());
	}

	/**
	 * Yields the stored uuid, or "" when the file is absent or unreadable.
	 */
	public static String readUuid(){
		try {
			return readFileText(new File(getLogDir(),uuidFileName).getPath());
		}catch (Exception e){
			return "";
		}
	}

	/**
	 * Overwrites fileName in the log directory; any exception returns false.
	 */
	public static boolean writeTextToLogDir(String text, String fileName) {
		try {
			File txtFile = new File(getLogDir(), fileName);
			writeBytes(text.getBytes(), txtFile, false);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A null log is ignored. An empty fileName selects a daily file named yyyyMMdd followed by
	 * _log.txt. Write failures are swallowed silently.
	 */
	public static void appendLog(String log, String fileName) {
		if (log == null) {
			return;
		}
		try {
			String logDir = getLogDir();
			if (TextUtils.isEmpty(fileName)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
						Locale.CHINA);
				fileName = sdf.format(System.currentTimeMillis()) + "_log.txt";
			}
			File logFile = new File(logDir, fileName);
			writeBytes(log.getBytes(), logFile, true);
		} catch (Exception e) {
		}

	}
	/**
	 * Rejects empty ids, then overwrites the uuid file; returns false on any exception.
	 */
	public static boolean saveUuid(String uuid) {
		if (TextUtils.isEmpty(uuid))
			return false;
		try {
			LogUtil.logDebug("dir:"+getLogDir()+",file:"+uuidFileName+",uuid:"+uuid);
			File uuidFile = new File(getLogDir(), uuidFileName);
			writeBytes(uuid.getBytes(), uuidFile, false);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Creates missing parent directories first. It returns null without writing when data or file
	 * is null. append picks between adding to the end and truncating.
	 */
	public static File writeBytes(byte[] data, File file, boolean append)
			throws Exception {
		if (data == null || file == null) {
			return null;
		}
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file, append);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		bos.write(data);
		bos.close();
		return file;
	}
}
