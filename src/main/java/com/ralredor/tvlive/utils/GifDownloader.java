/*
 * Shows GIFs from URLs in GifImageView widgets using three layers: a file under the app's gif
 * directory, a static LruCache of three decoded drawables, and a network download run as an
 * AsyncTask. loadGif tries the file first, then memory, then starts GifLoadTask. The task writes
 * the response body to the same file that getGifFile derives, so later calls for that URL take the
 * disk path. getInstance recreates the shared cache and URL list when it creates the instance, and
 * release drops the instance and both collections.
 */
package com.ralredor.tvlive.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import com.ralredor.tvlive.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * gif本地下载
 */
public class GifDownloader {
    /**
     * 内存缓存已经下载过的gif
     */
    private static LruCache<String, GifDrawable> gifCache = new LruCache<>(3);
    private static GifDownloader instance;
    private static List<String> cachedUrls = new ArrayList<>();
    private static String TAG = "GifDownloaderUtils:";

    private GifDownloader() {
    }

    /**
     * 获取本地对应的gif文件
     */
    private File getGifFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The gif directory under the app files directory is created on demand so the returned
        // file can be written.
        File gifPath = new File(BaseApp.getInstance().getFilesDir(), "gif");
        if (!gifPath.exists() || !gifPath.isDirectory()) {
            gifPath.mkdirs();
        }
        String lowerUrl = url.toLowerCase();
        String myUrl = null;
        try {
            // Finds word-plus-extension tokens such as loading.gif in the URL; when several match,
            // the last one wins, and the part before its dot becomes the file name, e.g. a URL
            // ending /img/loading.gif maps to a file named loading.
            String regex = "[\\w]+[\\.](" + "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc" + ")";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(url);
            while (m.find()) {
                String group = m.group();
                String[] split = group.split("\\.");
                myUrl = split[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(myUrl)) {
            myUrl = lowerUrl.replaceAll("/", "").replaceAll("\"", "").replaceAll("'", "");
        }
        File file = new File(gifPath, myUrl);
        return file;
    }

    public static GifDownloader getInstance() {
        synchronized (GifDownloader.class) {
            synchronized (GifDownloader.class) {
                if (instance == null) {
                    instance = new GifDownloader();
                    gifCache = new LruCache<>(3);
                    cachedUrls = new ArrayList<>();
                }
            }
            return instance;
        }
    }

    public static void release() {
        cachedUrls = null;
        gifCache = null;
        instance = null;
        LogUtil.d(TAG, "release ok");
    }

    public void loadGif(GifImageView gifImageView, String url) {
        // A local file takes precedence over the memory cache; it is decoded again and stored in
        // gifCache under the URL.
        File localGif = getGifFile(url);
        if (localGif != null) {
            try {
                if (localGif.exists()) {
                    GifDrawable gifDrawable = new GifDrawable(localGif);
                    gifCache.put(url, gifDrawable);
                    gifImageView.setImageDrawable(gifDrawable);
                    return;
                }
            } catch (Exception e) {
                // A file that fails to decode is deleted so a later attempt downloads it again;
                // control then falls through to the memory cache and the network.
                localGif.delete();
            }
        }
        //从内存缓存中读取gif
        GifDrawable gifDrawable = gifCache.get(url);
        if (gifDrawable != null) {
            LogUtil.d(TAG, "from cache ok" + url);
            gifImageView.setImageDrawable(gifDrawable);
            return;
        }
        // The view goes to the task, which binds itself to the view's tag so a newer load for the
        // same view cancels this one.
        new GifLoadTask(gifImageView).execute(url);
    }

    /**
     * Downloads one URL on a background thread and shows the result on the main thread; the view's
     * tag holds the active task for that view.
     */
    public class GifLoadTask extends AsyncTask<String, Void, GifDrawable> {

        private GifImageView imageView;

        private String url;

        public GifLoadTask(GifImageView gifImageView) {
            imageView = gifImageView;
        }

        @Override
        protected GifDrawable doInBackground(String... params) {
            try {
                url = params[0];
                URL gifUrl = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) gifUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                int netCode = urlConnection.getResponseCode();
                // Only HTTP 200 writes a file; other codes and any exception return null, which
                // leaves the view's image unchanged.
                if (netCode == 200) {
                    InputStream inputStream = urlConnection.getInputStream();
                    File gifFile = getGifFile(url);
                    // Any existing file is replaced, and the body is copied in 8 KB chunks before
                    // the drawable is decoded from disk.
                    if (gifFile.exists()) {
                        gifFile.delete();
                    }
                    gifFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(gifFile);
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    return new GifDrawable(gifFile);
                }

            } catch (Exception e) {
                LogUtil.i(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(GifDrawable gifDrawable) {
            super.onPostExecute(gifDrawable);
            if (gifDrawable != null) {
                try {
                    imageView.setImageDrawable(gifDrawable);
                    // cachedUrls records each URL once, while gifCache keeps at most three
                    // drawables and evicts the least recently used.
                    if (!cachedUrls.contains(url)) {
                        cachedUrls.add(url);
                    }
                    gifCache.put(url, gifDrawable);
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
            // The tag is cleared even when the download failed, so the next task finds no earlier
            // task to cancel.
            imageView.setTag(null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A task still held in the tag is cancelled without interrupting; its background
                // work runs on, but AsyncTask then calls onCancelled instead of onPostExecute, so
                // the older GIF never replaces the newer one.
                GifLoadTask preTask = (GifLoadTask) imageView.getTag();
                if (preTask != null) {
                    preTask.cancel(false);
                }
                imageView.setTag(this);
            } catch (Exception e) {

            }
        }
    }
}
