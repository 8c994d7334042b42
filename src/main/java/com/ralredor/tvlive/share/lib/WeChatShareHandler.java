/*
 * Builds WX open SDK requests for web pages, text, mini programs and images, and sends them
 * through the manager. Each method fills a media message, attaches an optional JPEG thumbnail and
 * picks a scene from the platform. It then registers the caller's callback with the manager before
 * sending, so the later result dispatch reaches it, and finally starts the pending share state.
 * Input that fails the early checks returns without sending or calling the callback. Mini-program
 * thumbnails given by thumbUrl are loaded and drawn on a worker thread, and the send is posted
 * back through HandlerUtils.
 */
package com.ralredor.tvlive.share.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.BitmapUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class WeChatShareHandler implements ShareHandler {

    /**
     * Does nothing, and never calls the callback, unless both the URL and the title are non-empty.
     */
    @Override
    public void shareWebPage(
        SharePlatform sharePlatform,
        Activity activity, CharSequence titleText,
        CharSequence descriptionText,
        String webPageUrl,
       @DrawableRes int thumbRes,
       ShareCallback shareCallback
     ) {
        if (!TextUtils.isEmpty(webPageUrl) && !TextUtils.isEmpty(titleText)) {
            WXWebpageObject webPage = new WXWebpageObject();
            String userId = LoginUserManager.getInstance().getUserId();
            // When a user id is known and the URL has no "uid=" substring, the id is appended as a
            // parameter; for example, user 42 passes "uid=42" to appendParam. The check is a plain
            // substring test, so a URL already holding "xuid=" is also left unchanged.
            if (!TextUtils.isEmpty(userId) && !webPageUrl.contains("uid=")) {
                String param = "uid=" + userId;
                webPageUrl = DeviceInfoUtil.appendParam(webPageUrl, param);
            }
            webPage.webpageUrl = webPageUrl;
            WXMediaMessage message = new WXMediaMessage(webPage);
            message.title = titleText.toString();
            // A null or empty description becomes "".
            message.description = TextUtils.isEmpty(descriptionText) ? "" : descriptionText.toString();
            try {
                // When the interceptor exists, the URL, title and description each pass through it
                // after the defaults are applied, so it sees the URL with the uid added. An
                // exception here also skips the thumbnail, because both share one try block.
                if (TrackFix.getInstance() != null) {
                    webPage.webpageUrl = TrackFix.getInstance().filterDataInterceptor(webPage.webpageUrl, this);
                    message.title = TrackFix.getInstance().filterDataInterceptor(message.title, this);
                    message.description = TrackFix.getInstance().filterDataInterceptor(message.description, this);
                }

                // The thumbnail comes from the drawable resource id; if decoding throws or returns
                // null, the request is still sent, just without thumbData.
                Bitmap source = BitmapFactory.decodeResource(GlobalApplication.appContext.getResources(), thumbRes);

                if (source != null) {
                    // The image is scaled to 150x150 regardless of aspect ratio and the original
                    // is recycled; compressBitmap then recycles the scaled copy after encoding it
                    // as JPEG at quality 100.
                    Bitmap bitmap = Bitmap.createScaledBitmap(source, 150, 150, true);
                    source.recycle();
                    source = bitmap;
                    message.thumbData = compressBitmap(source, 100, true);
                }
            } catch (Exception e) {
                LogUtil.i(e);
            }



            SendMessageToWX.Req sendMessageRequest = new SendMessageToWX.Req();
            // The transaction is the bare millisecond time, while text and image requests add a
            // prefix.
            sendMessageRequest.transaction = String.valueOf(System.currentTimeMillis());
            sendMessageRequest.message = message;
            // WX_CIRCLE maps to the timeline and WX_FAVORITE to favorites; every other platform,
            // including the QQ values, maps to a chat session.
            if (sharePlatform == SharePlatform.WX_CIRCLE) {
                sendMessageRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if (sharePlatform == SharePlatform.WX_FAVORITE) {
                sendMessageRequest.scene = SendMessageToWX.Req.WXSceneFavorite;
            } else {
                sendMessageRequest.scene = SendMessageToWX.Req.WXSceneSession;
            }
            // Registering before sending means the callback is already queued when dispatchResult
            // runs; a null callback is ignored by addCallback.
            ShareManager.getInstance().addCallback(shareCallback);
            ShareManager.getInstance().sendWxRequest(sendMessageRequest);
            ShareState.startPending();
        }
    }

    @Override
    public void shareText(SharePlatform sharePlatform, Activity activity, CharSequence textValue, ShareCallback shareCallback) {
        // Null or empty text returns without sending or calling the callback.
        if (TextUtils.isEmpty(textValue)) {
            return;
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = textValue.toString();

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        // The text serves both as the object text and as the message description.
        mediaMessage.description = textValue.toString();

        SendMessageToWX.Req sendMessageRequest = new SendMessageToWX.Req();
        // Text transactions carry the "text_" prefix followed by the current millisecond time.
        sendMessageRequest.transaction = "text_" + System.currentTimeMillis();
        sendMessageRequest.message = mediaMessage;
        if (sharePlatform == SharePlatform.WX_CIRCLE) {
            sendMessageRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (sharePlatform == SharePlatform.WX_FAVORITE) {
            sendMessageRequest.scene = SendMessageToWX.Req.WXSceneFavorite;
        } else {
            sendMessageRequest.scene = SendMessageToWX.Req.WXSceneSession;
        }
        ShareManager.getInstance().addCallback(shareCallback);
        ShareManager.getInstance().sendWxRequest(sendMessageRequest);
        ShareState.startPending();
    }

    @Override
    public void shareMiniProgram(String userName, String path, String query, Activity activity, CharSequence titleText, CharSequence descriptionText, String webPageUrl, String thumbUrl, ShareCallback shareCallback) {
        // An empty web page URL is replaced by a fixed fallback address.
        WXMiniProgramObject webPage = new WXMiniProgramObject();
        webPage.webpageUrl = TextUtils.isEmpty(webPageUrl)?"https://www.qq.com":webPageUrl;
        webPage.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        webPage.userName = userName;     // 小程序原始id
        // appendQuery joins the query onto the page path, and the same query is later scanned for
        // familyName.
        webPage.path =DeviceInfoUtil.appendQuery(path,query);            //小程序页面路径

        WXMediaMessage message = new WXMediaMessage(webPage);

        // titleText must be non-null here, since toString is called before the try block.
        message.title = titleText.toString();                     // 小程序消息title
        message.description = TextUtils.isEmpty(descriptionText)?"":descriptionText.toString();               // 小程序消息desc
        try {
            if (TrackFix.getInstance() != null) {
                webPage.webpageUrl = TrackFix.getInstance().filterDataInterceptor(webPage.webpageUrl, this);
                message.title = TrackFix.getInstance().filterDataInterceptor(message.title, this);
                message.description = TrackFix.getInstance().filterDataInterceptor(message.description, this);
            }

            // A non-empty thumbUrl sends from a worker task; otherwise the bundled icon is used
            // and the request is sent on the calling thread.
            if (!TextUtils.isEmpty(thumbUrl)) {
                GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
                    @Override
                    public void run() {
                        String mediaDir = DeviceInfoUtil.getMediaDir(GlobalApplication.appContext);
                        Bitmap source = null;
                        // A thumbUrl under the app's media directory is decoded as a local file;
                        // anything else is fetched as a URL.
                        if (!TextUtils.isEmpty(thumbUrl) && thumbUrl.startsWith(mediaDir)) {
                            try {
                                source = BitmapFactory.decodeFile(thumbUrl);
                            } catch (Throwable ignore) {
                                LogUtil.i(ignore);
                            }
                        } else {
                            try {
                                // A malformed address fails in new URL and a non-HTTP one fails
                                // the HttpURLConnection cast; both are caught, which leaves source
                                // null and leads to the fallback icon.
                                URL url = new URL(thumbUrl);

                                URLConnection connection = url.openConnection();

                                int contentLength = ((HttpURLConnection) connection).getContentLength();

                                connection.connect();
                                InputStream input = connection.getInputStream();
                                // Content length is unknown (-1) for chunked responses
                                BufferedInputStream bis = contentLength > 0
                                        ? new BufferedInputStream(input, contentLength)
                                        : new BufferedInputStream(input);
                                source = BitmapFactory.decodeStream(bis);
                                bis.close();
                                input.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // If decoding failed, a posted task scales the bundled icon to 150x150,
                        // builds the request and sends it, and the worker returns without drawing.
                        if (source == null || source.isRecycled()) {
                            HandlerUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Any throw in the fallback is logged and nothing is sent, so
                                    // the callback is never registered.
                                    try {
                                        Bitmap source = BitmapFactory.decodeResource(GlobalApplication.appContext.getResources(), R.drawable.share_real_icon_v2);
                                        if (source != null) {
                                            Bitmap scaled = Bitmap.createScaledBitmap(source, 150, 150, true);
                                            source.recycle();
                                            source = scaled;
                                            message.thumbData = compressBitmap(source, 100, true);
                                        }
                                        SendMessageToWX.Req request = new SendMessageToWX.Req();
                                        request.transaction = String.valueOf(System.currentTimeMillis());
                                        request.message = message;
                                        request.scene = SendMessageToWX.Req.WXSceneSession;
                                        ShareManager.getInstance().addCallback(shareCallback);
                                        ShareManager.getInstance().sendWxRequest(request);
                                        ShareState.startPending();
                                    } catch (Throwable ignore) {
                                        LogUtil.i(ignore);
                                    }
                                }
                            });
                            return;
                        }
                        String familyName = null;
                        // familyName is taken from the query by splitting on & and then on =; for
                        // example, "id=7&familyName=abc" yields "abc", and the first match wins. A
                        // pair without = throws on s[1] and is skipped, and "a=b=c" keeps only
                        // "b".
                        if (!TextUtils.isEmpty(query) && query.contains("familyName")) {
                            String[] paramPair = query.split("&");
                            for (String p : paramPair) {
                                try {
                                    String[] s = p.split("=");
                                    String value = s[1];
                                    if (TextUtils.equals("familyName", s[0])) {
                                        familyName = value;
                                        break;
                                    }
                                } catch (Throwable ignore) {
                                    LogUtil.i(ignore);
                                }
                            }
                        }
                        int destWidth = source.getWidth();
                        int destHeight = source.getHeight();
                        final Bitmap targetBitmap;
                        if (TextUtils.isEmpty(familyName)) {
                            // Without a family name, the image is passed to cropCenterSquare with
                            // its own width and height.
                            targetBitmap = BitmapUtil.cropCenterSquare(source, destWidth, destHeight);
                        } else {
                            // 家谱
                            targetBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
                            // With a family name, the source is copied onto an ARGB_8888 bitmap of
                            // the same size, and the name is drawn at a text size of 16 px,
                            // centered in a width 8 px narrower than the image and shifted 6 px
                            // right and 40 px down; a 300 px wide image wraps the name within 292
                            // px.
                            Canvas canvas = new Canvas(targetBitmap);
                            canvas.drawBitmap(source, 0, 0, null);
                            TextPaint textPaint = new TextPaint();
                            textPaint.setAntiAlias(true);
                            textPaint.setTextSize(16.f);
                            String finalFamilyName = familyName;
                            StaticLayout staticLayout = new StaticLayout(finalFamilyName, textPaint, targetBitmap.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.f, 0.f, false);
                            canvas.translate(6, 40);
                            staticLayout.draw(canvas);
                        }
                        // The source is recycled once drawing is done, and the result is passed to
                        // compressToSize with 128 to produce thumbData.
                        source.recycle();
                        source = targetBitmap;
                        message.thumbData = BitmapUtil.compressToSize(source, 128);

                        // The send is posted through HandlerUtils instead of running on the worker
                        // thread.
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = message;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                ShareManager.getInstance().addCallback(shareCallback);
                                ShareManager.getInstance().sendWxRequest(req);
                                ShareState.startPending();
                            }
                        });
                    }
                });
            } else {
                // With no thumbUrl, the bundled icon is scaled to 150x150 and compressed at
                // quality 100 before the request is sent directly.
                Bitmap source = BitmapFactory.decodeResource(GlobalApplication.appContext.getResources(), R.drawable.share_real_icon_v2);
                if (source != null) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(source, 150, 150, true);
                    source.recycle();
                    source = bitmap;
                    message.thumbData = compressBitmap(source, 100, true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                // Every mini-program path uses the chat session scene, since this method takes no
                // platform.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                ShareManager.getInstance().addCallback(shareCallback);
                ShareManager.getInstance().sendWxRequest(req);
                ShareState.startPending();
            }
        } catch (Exception e) {
            // An exception before the worker is scheduled, such as one from the interceptor or the
            // local thumbnail, is logged and nothing is sent.
            LogUtil.i(e);
        }
    }

    /**
     * Returns true for null, empty or all-whitespace strings, judged by Character.isWhitespace;
     * for example, " \t" is blank and " a" is not.
     */
    private boolean isBlank(final String s) {
        if (s == null) {
            return true;
        }

        final int len = s.length();

        for (int i = 0; i < len; i++) {
            if (Character.isWhitespace(s.charAt(i)) == false) {
                return false;
            }
        }

        return true;
    }
    /**
     * Encodes the bitmap as JPEG at the given quality into memory and returns the bytes, or null
     * if any step throws; with recycle true the source is recycled after encoding, so callers must
     * not reuse it.
     */
    private byte[] compressBitmap(Bitmap source, int quality, boolean recycle) {
        byte[] result = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.JPEG, quality, output);
            if (recycle) {
                source.recycle();
            }
            result = output.toByteArray();
            output.close();
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return result;
    }
    @Override
    public void shareImage(SharePlatform sharePlatform,
                           Activity activity,
                           ShareImage shareImage,
                           ShareCallback shareCallback
    ) {
        // A null image returns without sending or calling the callback.
        if (null == shareImage) {
            return;
        }
        // 1. image origin (bitmap, path, file)
        final Bitmap bitmap = shareImage.getBitmap();
        final String path = shareImage.getPath();
        final File file = shareImage.getFile();
        // 2. WXImageObject
        WXImageObject imageObject = new WXImageObject();
        int sourceLevel = 0; // 0: bitmap, 1: path, 2: file, 3: blank


        // imageData
        if (null != bitmap) {
            // The bitmap is encoded at quality 85 without recycling, because the same bitmap is
            // reused below to make the thumbnail.
            imageObject.imageData = compressBitmap(bitmap, 85, false);
            sourceLevel = 0;
        } else if (path != null && !isBlank(path)) {
            imageObject.imagePath = path;
            sourceLevel = 1;
        } else if (file != null && !isBlank(file.getAbsolutePath())) {
            imageObject.imagePath = file.getAbsolutePath();
            sourceLevel = 2;
        } else {
            // With no usable source the image object stays empty and no thumbnail is made, yet the
            // request is still sent.
            sourceLevel = 3;
        }

        // 3. WXMediaMessage
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        // thumbData
        Bitmap thumbBitmap = null;

        // Path and file sources are decoded again from disk for the thumbnail; a failed decode
        // leaves thumbBitmap null and the message without thumbData.
        if (sourceLevel != 0) {
            try {
                if (sourceLevel == 1) {
                    thumbBitmap = BitmapFactory.decodeFile(path);
                } else if (sourceLevel == 2) {
                    thumbBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            } catch (Exception ignore) {
            }
        } else {
            // For a bitmap source, the caller's bitmap is the thumbnail input and is recycled
            // after scaling, so the caller must not use it after this call.
            thumbBitmap = bitmap;
        }

        if (thumbBitmap != null) {
            try {
                Bitmap scaled = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
                thumbBitmap.recycle();
                thumbBitmap = scaled;
                message.thumbData = compressBitmap(thumbBitmap, 100, true);
            } catch (Exception ignore) {
            }
        }

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // Image transactions use the "img_" prefix followed by the millisecond time.
        request.transaction = "img_" + System.currentTimeMillis();
        request.message = message;
        if (sharePlatform == SharePlatform.WX_CIRCLE) {
            request.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (sharePlatform == SharePlatform.WX_FAVORITE) {
            request.scene = SendMessageToWX.Req.WXSceneFavorite;
        } else {
            request.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // As in the other methods, the callback is registered before the request is sent, and the
        // pending state starts afterwards.
        ShareManager.getInstance().addCallback(shareCallback);
        ShareManager.getInstance().sendWxRequest(request);
        ShareState.startPending();
    }
}
