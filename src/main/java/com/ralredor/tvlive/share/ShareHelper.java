/*
 * Turns a share source into one of three outcomes for a ShareCallback: a title, text and url for
 * text shares, a composed poster image for picture shares, or an error. Each entry point reports
 * the share, asks ShareEntityLoader for the matching ShareEntity, lets the callback intercept it,
 * and then branches on its type. For type 3 the poster is drawn on a new thread from a downloaded
 * base picture and a generated QR code. It is saved under a per-second cache name when a path can
 * be built and delivered through HandlerUtils.post. A cached file already on disk is returned at
 * once instead.
 */
package com.ralredor.tvlive.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.ShareEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.share.lib.ShareImage;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.zxing.extension.QrCodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Holds only static helpers. The Activity and Fragment flows repeat the same logic line for line
 * and differ only in the host object handed to the image loader, so a change to one flow has to be
 * copied into the other.
 */
public class ShareHelper {

    /**
     * Entry point for callers holding an Activity; it delegates with a null description. The
     * callback may be null, in which case every result and error is dropped.
     */
    public static void shareActivity(Activity activity, String source, ShareCallback callback) {
        shareActivityWithDesc(activity,source, null, callback);
    }
    /**
     * Within onLoaded, each path that is not intercepted ends in one call to onError, onShare or
     * onResult. Loader failures go to onError through onLoadError.
     */
    private static void shareActivityWithDesc(Activity activity, String source, String desc, ShareCallback callback) {
        // The share is reported before the entity is loaded, so it is counted even when loading
        // later fails or the callback intercepts it.
        TeaUtil.reportShare();
        // ShareEntityLoader decides which thread runs onLoaded. The branches below that do not
        // start a thread invoke the callback on that same thread.
        ShareEntityLoader.load(source, new ShareEntityLoader.LoadCallback() {
            @Override
            public void onLoaded(ShareEntity shareEntity) {
                // A null entity is reported as an IllegalStateException before shouldIntercept is
                // asked, so an interceptor never receives null.
                if (shareEntity == null) {
                    if (callback != null) {
                        callback.onError(new IllegalStateException("ShareEntity is null !"));
                    }
                    return;
                }
                // With no callback there is nobody to intercept, so processing continues even
                // though its outcome is discarded.
                boolean intercept = false;
                if (callback != null) {
                    intercept = callback.shouldIntercept(shareEntity);
                }
                // A true answer ends the flow with no further callback for this request.
                if (intercept) {
                    return;
                }

                // type selects the share form: 3 builds an image from pic and qrcode, 1 fills an
                // invite template, and 2 passes the text through unchanged. Any other value, or a
                // required field that is null or empty, falls to the final error branch.
                int type = shareEntity.getType();
                String pic = shareEntity.getPic();
                String qrcode = shareEntity.getQrcode();
                String title = shareEntity.getTitle();
                String content = shareEntity.getText();
                String inviteCode = shareEntity.getInviteCode();
                String url = shareEntity.getUrl();

                // Both pic and qrcode must be non-empty for the image branch. A type 3 entity
                // lacking either is reported as invalid by the last else.
                if (type == 3 && !TextUtils.isEmpty(pic) && !TextUtils.isEmpty(qrcode)) {
                    // file stays null when no path can be built, which later switches the result
                    // from a saved file to an in-memory bitmap.
                    File file = null;
                    StringBuilder filePathBuilder = new StringBuilder();
                    try {
                        // The cache key hashes the picture, the QR text, the current display name
                        // and the time in whole seconds. A file is found again only when the same
                        // request repeats within one second: taps at 1000.2 s and 1000.9 s both
                        // divide to 1000 and share a name, but a tap at 1001.0 s does not.
                        String cacheFlag = DeviceInfoUtil.md5Hex(pic + "_" + qrcode + "_" + LoginUserManager.getInstance().getDisplayName() + "_" + System.currentTimeMillis() / 1000);
                        String cacheDir = "/app_invite_code/";
                        // An empty hash leaves the builder empty, which later yields no file.
                        if (!TextUtils.isEmpty(cacheFlag)) {
                            cacheFlag += ".jpg";
                            // External storage is used only when it reports mounted. Otherwise the
                            // app's files directory holds the same cache subfolder.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                filePathBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                                        .append(cacheDir)
                                        .append(cacheFlag);
                            } else {
                                filePathBuilder.append(GlobalApplication.getAppInstance().getFilesDir().getAbsolutePath())
                                        .append(cacheDir)
                                        .append(cacheFlag);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building the path is only logged. The flow continues
                        // with whatever the builder holds, possibly an empty path.
                        LogUtil.i(e);
                    }
                    final String filePath = filePathBuilder.toString();
                    // The emptiness check keeps new File from being built on an empty path, so
                    // file stays null in that case.
                    if (!TextUtils.isEmpty(filePath)) {
                        file = new File(filePath);
                    }
                    // A hit returns the stored file directly and synchronously, skipping the
                    // download, encoding and drawing.
                    if (file != null && file.exists()) {
                        if (callback != null) {
                            ShareImage shareImage = ShareImage.create();
                            shareImage.setFile(file);
                            callback.onResult(shareImage);
                        }
                    } else {
                        // Copied into a final local so the worker thread and the runnables it
                        // posts can capture it.
                        final File finalFile = file;
                        // Network loads and bitmap drawing run on a fresh thread; results are
                        // posted back through HandlerUtils.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The "afterWithdrawal" source gets a centered QR code, a circular
                                // avatar and the nickname. Every other source, including a null
                                // one, gets the corner layout in the else branch.
                                if (TextUtils.equals("afterWithdrawal", source)) {
                                    try {
                                        String displayName = LoginUserManager.getInstance().getDisplayName();
                                        String headImgUrl = LoginUserManager.getInstance().getHeadImgUrl();
                                        // The loaded bitmap is used directly. An exception from
                                        // loading, or a null result failing at getWidth, lands in
                                        // the catch below and becomes onError.
                                        final Bitmap baseBitmap = ImageLoader2.getInstance().loadBitmap(activity, pic, 0, 0);
                                        final Bitmap headImgBitmap = ImageLoader2.getInstance().loadBitmap(activity, headImgUrl, 66, 66);
                                        final Bitmap codeBitmap = QrCodeEncoder.encode(qrcode, 250, 250, "H", "UTF-8", "0");
                                        int baseWidth = baseBitmap.getWidth();
                                        int baseHeight = baseBitmap.getHeight();
                                        // The poster is a fresh bitmap matching the base's size
                                        // and config, and the downloaded picture is only copied
                                        // onto it.
                                        Bitmap shareBitmap = Bitmap.createBitmap(baseWidth, baseHeight, baseBitmap.getConfig());
                                        Canvas canvas = new Canvas(shareBitmap);
                                        canvas.drawBitmap(baseBitmap, 0, 0, null);
                                        // The QR code is centered horizontally, assuming the
                                        // encoder returns the requested 250 px width, with its top
                                        // edge 460 px above the bottom. For a 750×1334 base it
                                        // lands at x = 250, y = 874. Integer division rounds an
                                        // odd remainder down, so a width of 751 also gives x =
                                        // 250.
                                        canvas.drawBitmap(codeBitmap, (baseWidth-250)/2, baseHeight - 460, null);
                                        // crop the avatar into a circle
                                        int size = Math.min(headImgBitmap.getWidth(), headImgBitmap.getHeight());
                                        // Using the shorter side makes the target square. A 66×80
                                        // avatar becomes a 66 px circle cut from its top-left
                                        // region, because the shader maps the avatar from the
                                        // origin.
                                        Bitmap targetBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                                        Canvas targetCanvas = new Canvas(targetBmp);
                                        Paint paint = new Paint();
                                        paint.setAntiAlias(true);
                                        // CLAMP would stretch edge pixels beyond the avatar's
                                        // bounds. The circle lies inside a square no larger than
                                        // the avatar, so only avatar pixels are drawn.
                                        paint.setShader(new BitmapShader(headImgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                                        float r = size / 2f;
                                        // A filled circle drawn with the bitmap shader paints
                                        // avatar pixels only within radius r. The corners of the
                                        // ARGB_8888 target stay transparent, which makes the
                                        // avatar round when drawn onto the poster.
                                        targetCanvas.drawCircle(r, r, r, paint);
                                        // The avatar's top-left corner sits at (60, 135). The ring
                                        // and the nickname below are positioned from this same
                                        // origin.
                                        canvas.drawBitmap(targetBmp, 60, 135, null);
                                        Paint paint1 = new Paint();
                                        paint1.setAntiAlias(true);
                                        paint1.setStyle(Paint.Style.STROKE);
                                        paint1.setStrokeWidth(1);
                                        paint1.setColor(0xfffe662b);
                                        // The stroke shares the avatar's center and uses radius r
                                        // + 1, so it outlines the avatar just outside its edge.
                                        // For a 66 px avatar the center is (93, 168) and the
                                        // radius 34.
                                        canvas.drawCircle(60 + r, 135 + r, r + 1, paint1);
                                        Paint textPaint2 = new Paint();
                                        textPaint2.setAntiAlias(true);
                                        textPaint2.setTextSize(50);
                                        textPaint2.setAntiAlias(true);
                                        textPaint2.setColor(0xff303030);
                                        // An empty or null display name falls back to a fixed
                                        // placeholder nickname.
                                        String nick = TextUtils.isEmpty(displayName) ? "星光粉丝" : displayName;
                                        // Names longer than ten UTF-16 chars are cut to ten plus
                                        // three asterisks, so a 12-char name becomes 13 chars. A
                                        // name of exactly ten is kept whole.
                                        if (nick.length() > 10) {
                                            nick = nick.substring(0, 10) + "***";
                                        }
                                        // The nickname starts 20 px right of the avatar, with its
                                        // baseline 10 px below the avatar's center. With size 66
                                        // that is x = 146, y = 178.
                                        canvas.drawText(nick, 60 + size + 20, 135 + r + 10, textPaint2);
                                        if (!TextUtils.isEmpty(desc)) {
                                            Typeface typeface = Typeface.createFromAsset(GlobalApplication.appContext.getAssets(), "fonts/impact.ttf");
                                            textPaint2.setTypeface(typeface);
                                            textPaint2.setColor(0xfffc201a);
                                            String texta = desc.substring(0, desc.length() - 1);
                                            String textb = desc.substring(desc.length() - 1, desc.length());
                                            textPaint2.setTextSize(130);
                                            float costTextWidtha = textPaint2.measureText(texta);
                                            textPaint2.setTextSize(110);
                                            float costTextWidthb = textPaint2.measureText(textb);
                                            float w = costTextWidtha + costTextWidthb;
                                            textPaint2.setTextSize(130);
                                            canvas.drawText(texta, baseWidth / 2f - w / 2, baseHeight - 760, textPaint2);
                                            textPaint2.setTextSize(110);
                                            canvas.drawText(textb, baseWidth / 2f - w / 2 + costTextWidtha, baseHeight - 760, textPaint2);
                                        }
                                        // finalFile is null only when no path was built. In that
                                        // case the bitmap is delivered in memory instead of being
                                        // saved.
                                        if (finalFile != null) {
                                            // Parent folders are created first because
                                            // createNewFile and FileOutputStream fail when the
                                            // cache folder does not exist yet. An IOException here
                                            // reaches the catch and becomes onError.
                                            finalFile.getParentFile().mkdirs();
                                            finalFile.createNewFile();
                                            FileOutputStream fos = new FileOutputStream(finalFile);
                                            // PNG is lossless, so the quality argument of 90 has
                                            // no effect on the output.
                                            shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                            fos.flush();
                                            fos.close();
                                            // onResult is posted only after the stream is flushed
                                            // and closed, so the file is complete by the time the
                                            // callback reads it. Callback nullness is checked
                                            // again inside the runnable.
                                            HandlerUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        ShareImage shareImage = ShareImage.create();
                                                        shareImage.setFile(finalFile);
                                                        callback.onResult(shareImage);
                                                    }
                                                }
                                            });
                                        } else {
                                            // Without a path, the composed bitmap itself is handed
                                            // on in the ShareImage.
                                            HandlerUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        ShareImage shareImage = ShareImage.create();
                                                        shareImage.setBitmap(shareBitmap);
                                                        callback.onResult(shareImage);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // A failure in downloading, encoding, drawing or writing
                                        // is posted to onError. This layout does not log the
                                        // exception first.
                                        HandlerUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onError(e);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // Corner layout: the base picture, a 230 px QR code near the
                                    // bottom-right, and two lines of tip text.
                                    try {
                                        final Bitmap baseBitmap = ImageLoader2.getInstance().loadBitmap(activity, pic, 0, 0);
                                        final Bitmap codeBitmap = QrCodeEncoder.encode(qrcode, 230, 230, "H", "UTF-8", "0");
                                        Bitmap shareBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                                        String displayName = LoginUserManager.getInstance().getDisplayName();
                                        // %s inserts the display name into the fixed tip template.
                                        // A null name is rendered as the text "null".
                                        String shareTipText = String.format(Locale.CHINA, "%s推荐一款软件", displayName);
                                        Canvas canvas = new Canvas(shareBitmap);
                                        canvas.drawBitmap(baseBitmap, 0, 0, null);
                                        // The QR code's top-left sits 320 px from the right and
                                        // 340 px from the bottom, so a 230 px code leaves 90 px to
                                        // its right and 110 px below it. On a 750×1334 base it
                                        // lands at (430, 994).
                                        canvas.drawBitmap(codeBitmap, baseBitmap.getWidth() - 320, baseBitmap.getHeight() - 340, null);
                                        if (!TextUtils.isEmpty(shareTipText)) {
                                            Paint textPaint2 = new Paint();
                                            textPaint2.setTextSize(38);
                                            textPaint2.setAntiAlias(true);
                                            textPaint2.setColor(0xfffa5718);
                                            // Both lines use one 38 px paint starting at x = 90: a
                                            // single character at baseline 260, then the full tip
                                            // at baseline 310, 50 px lower.
                                            canvas.drawText("我", 90, 260, textPaint2);
                                            canvas.drawText(shareTipText, 90, 310, textPaint2);
                                        }
                                        // Same save-or-bitmap choice as in the avatar layout, with
                                        // delivery again posted only after the stream is closed.
                                        if (finalFile != null) {
                                            finalFile.getParentFile().mkdirs();
                                            finalFile.createNewFile();
                                            FileOutputStream fos = new FileOutputStream(finalFile);
                                            shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                            fos.flush();
                                            fos.close();
                                            HandlerUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        ShareImage shareImage = ShareImage.create();
                                                        shareImage.setFile(finalFile);
                                                        callback.onResult(shareImage);
                                                    }
                                                }
                                            });
                                        } else {
                                            HandlerUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        ShareImage shareImage = ShareImage.create();
                                                        shareImage.setBitmap(shareBitmap);
                                                        callback.onResult(shareImage);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // This failure path logs the exception before posting it
                                        // to onError.
                                        LogUtil.i(e);
                                        HandlerUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onError(e);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }).start();
                    }

                } else if (type == 1 && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(inviteCode)) {
                    // Each literal "$url" and "$code" in the template is replaced. For example,
                    // "Join $url with $code" with url "u" and invite code "AB" gives "Join u with
                    // AB".
                    String shareContent = content.replaceAll("\\$url", url).replaceAll("\\$code", inviteCode);
                    if (callback != null) {
                        callback.onShare(title, shareContent, url);
                    }
                } else if (type == 2 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url)) {
                    if (callback != null) {
                        callback.onShare(title, content, url);
                    }
                } else {
                    // Reached for unknown types and for known types missing a required field. Both
                    // cases report the same IllegalStateException.
                    if (callback != null) {
                        callback.onError(new IllegalStateException("param is invalid!"));
                    }
                }
            }

            // Loader failures are forwarded to onError unchanged. The share was already reported
            // before loading began.
            @Override
            public void onLoadError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
    /**
     * Fragment counterpart of shareActivity, likewise passing a null description.
     */
    public static void shareFragment(Fragment activity, String source, ShareCallback callback) {
        shareFragmentWithDesc(activity,source, null, callback);
    }
    /**
     * Mirrors shareActivityWithDesc step for step: same report, loader call, interception, type
     * dispatch, cache key and drawing. Only the Fragment is passed to ImageLoader2.loadBitmap in
     * place of an Activity.
     */
    private static void shareFragmentWithDesc(Fragment activity, String source, String desc, ShareCallback callback) {
        TeaUtil.reportShare();
        ShareEntityLoader.load(source, new ShareEntityLoader.LoadCallback() {
            @Override
            public void onLoaded(ShareEntity shareEntity) {
                // As in the Activity flow, a null entity becomes onError and never reaches
                // shouldIntercept.
                if (shareEntity == null) {
                    if (callback != null) {
                        callback.onError(new IllegalStateException("ShareEntity is null !"));
                    }
                    return;
                }
                boolean intercept = false;
                if (callback != null) {
                    intercept = callback.shouldIntercept(shareEntity);
                }
                if (intercept) {
                    return;
                }

                int type = shareEntity.getType();
                String pic = shareEntity.getPic();
                String qrcode = shareEntity.getQrcode();
                String title = shareEntity.getTitle();
                String content = shareEntity.getText();
                String inviteCode = shareEntity.getInviteCode();
                String url = shareEntity.getUrl();

                // Image branch guard identical to the Activity flow: type 3 with both pic and
                // qrcode present.
                if (type == 3 && !TextUtils.isEmpty(pic) && !TextUtils.isEmpty(qrcode)) {
                    File file = null;
                    StringBuilder filePathBuilder = new StringBuilder();
                    try {
                        // The same per-second key is used, so a Fragment request and an Activity
                        // request made within one second for the same picture, QR text and name
                        // share one cache file.
                        String cacheFlag = DeviceInfoUtil.md5Hex(pic + "_" + qrcode + "_" + LoginUserManager.getInstance().getDisplayName() + "_" + System.currentTimeMillis() / 1000);
                        String cacheDir = "/app_invite_code/";
                        if (!TextUtils.isEmpty(cacheFlag)) {
                            cacheFlag += ".jpg";
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                filePathBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                                        .append(cacheDir)
                                        .append(cacheFlag);
                            } else {
                                filePathBuilder.append(GlobalApplication.getAppInstance().getFilesDir().getAbsolutePath())
                                        .append(cacheDir)
                                        .append(cacheFlag);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                    final String filePath = filePathBuilder.toString();
                    if (!TextUtils.isEmpty(filePath)) {
                        file = new File(filePath);
                    }
                    // A cached file is returned synchronously on the loader's thread. Every other
                    // image outcome below is posted.
                    if (file != null && file.exists()) {
                        if (callback != null) {
                            ShareImage shareImage = ShareImage.create();
                            shareImage.setFile(file);
                            callback.onResult(shareImage);
                        }
                    } else {
                        final File finalFile = file;
                        // Composition runs off the calling thread; results come back through
                        // HandlerUtils.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same split as the Activity flow: only "afterWithdrawal" gets the
                                // avatar layout.
                                if (TextUtils.equals("afterWithdrawal", source)) {
                                    try {
                                        String displayName = LoginUserManager.getInstance().getDisplayName();
                                        String headImgUrl = LoginUserManager.getInstance().getHeadImgUrl();
                                        // The Fragment is the host for both image loads here.
                                        // Their failures surface through the catch below.
                                        final Bitmap baseBitmap = ImageLoader2.getInstance().loadBitmap(activity, pic, 0, 0);
                                        final Bitmap headImgBitmap = ImageLoader2.getInstance().loadBitmap(activity, headImgUrl, 66, 66);
                                        final Bitmap codeBitmap = QrCodeEncoder.encode(qrcode, 250, 250, "H", "UTF-8", "0");
                                        int baseWidth = baseBitmap.getWidth();
                                        int baseHeight = baseBitmap.getHeight();
                                        Bitmap shareBitmap = Bitmap.createBitmap(baseWidth, baseHeight, baseBitmap.getConfig());
                                        Canvas canvas = new Canvas(shareBitmap);
                                        canvas.drawBitmap(baseBitmap, 0, 0, null);
                                        // Same centering rule: (baseWidth - 250) / 2 with integer
                                        // division, top edge 460 px above the bottom.
                                        canvas.drawBitmap(codeBitmap, (baseWidth-250)/2, baseHeight - 460, null);
                                        // crop the avatar into a circle
                                        int size = Math.min(headImgBitmap.getWidth(), headImgBitmap.getHeight());
                                        Bitmap targetBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                                        Canvas targetCanvas = new Canvas(targetBmp);
                                        Paint paint = new Paint();
                                        paint.setAntiAlias(true);
                                        paint.setShader(new BitmapShader(headImgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                                        float r = size / 2f;
                                        targetCanvas.drawCircle(r, r, r, paint);
                                        // The circular avatar is placed at (60, 135), the same
                                        // origin as in the Activity flow.
                                        canvas.drawBitmap(targetBmp, 60, 135, null);
                                        Paint paint1 = new Paint();
                                        paint1.setAntiAlias(true);
                                        paint1.setStyle(Paint.Style.STROKE);
                                        paint1.setStrokeWidth(1);
                                        paint1.setColor(0xfffe662b);
                                        canvas.drawCircle(60 + r, 135 + r, r + 1, paint1);
                                        Paint textPaint2 = new Paint();
                                        textPaint2.setAntiAlias(true);
                                        textPaint2.setTextSize(50);
                                        textPaint2.setAntiAlias(true);
                                        textPaint2.setColor(0xff303030);
                                        String nick = TextUtils.isEmpty(displayName) ? "星光粉丝" : displayName;
                                        // Same ten-character limit with a three-asterisk suffix.
                                        if (nick.length() > 10) {
                                            nick = nick.substring(0, 10) + "***";
                                        }
                                        canvas.drawText(nick, 60 + size + 20, 135 + r + 10, textPaint2);
                                        if (!TextUtils.isEmpty(desc)) {
                                            Typeface typeface = Typeface.createFromAsset(GlobalApplication.appContext.getAssets(), "fonts/impact.ttf");
                                            textPaint2.setTypeface(typeface);
                                            textPaint2.setColor(0xfffc201a);
                                            String texta = desc.substring(0, desc.length() - 1);
                                            String textb = desc.substring(desc.length() - 1, desc.length());
                                            textPaint2.setTextSize(130);
                                            float costTextWidtha = textPaint2.measureText(texta);
                                            textPaint2.setTextSize(110);
                                            float costTextWidthb = textPaint2.measureText(textb);
                                            float w = costTextWidtha + costTextWidthb;
                                            textPaint2.setTextSize(130);
                                            canvas.drawText(texta, baseWidth / 2f - w / 2, baseHeight - 760, textPaint2);
                                            textPaint2.setTextSize(110);
                                            canvas.drawText(textb, baseWidth / 2f - w / 2 + costTextWidtha, baseHeight - 760, textPaint2);
                                        }
                                        // With a path the poster is written before delivery;
                                        // without one it is passed as a bitmap.
                                        if (finalFile != null) {
                                            finalFile.getParentFile().mkdirs();
                                            finalFile.createNewFile();
                                            FileOutputStream fos = new FileOutputStream(finalFile);
                                            shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                            fos.flush();
                                            fos.close();
                                            HandlerUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        ShareImage shareImage = ShareImage.create();
                                                        shareImage.setFile(finalFile);
                                                        callback.onResult(shareImage);
                                                    }
                                                }
                                            });
                                        } else {
                                            HandlerUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        ShareImage shareImage = ShareImage.create();
                                                        shareImage.setBitmap(shareBitmap);
                                                        callback.onResult(shareImage);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Failures in this layout go to onError without being
                                        // logged.
                                        HandlerUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onError(e);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    try {
                                        // Corner layout for all other sources, loading the base
                                        // picture with the Fragment as host.
                                        final Bitmap baseBitmap = ImageLoader2.getInstance().loadBitmap(activity, pic, 0, 0);
                                        final Bitmap codeBitmap = QrCodeEncoder.encode(qrcode, 230, 230, "H", "UTF-8", "0");
                                        Bitmap shareBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                                        String displayName = LoginUserManager.getInstance().getDisplayName();
                                        String shareTipText = String.format(Locale.CHINA, "%s推荐一款软件", displayName);
                                        Canvas canvas = new Canvas(shareBitmap);
                                        canvas.drawBitmap(baseBitmap, 0, 0, null);
                                        // Same corner offsets, 320 px from the right and 340 px
                                        // from the bottom, so 90 px and 110 px margins remain for
                                        // a 230 px code.
                                        canvas.drawBitmap(codeBitmap, baseBitmap.getWidth() - 320, baseBitmap.getHeight() - 340, null);
                                        if (!TextUtils.isEmpty(shareTipText)) {
                                            Paint textPaint2 = new Paint();
                                            textPaint2.setTextSize(38);
                                            textPaint2.setAntiAlias(true);
                                            textPaint2.setColor(0xfffa5718);
                                            canvas.drawText("我", 90, 260, textPaint2);
                                            canvas.drawText(shareTipText, 90, 310, textPaint2);
                                        }
                                        if (finalFile != null) {
                                            finalFile.getParentFile().mkdirs();
                                            finalFile.createNewFile();
                                            FileOutputStream fos = new FileOutputStream(finalFile);
                                            shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                            fos.flush();
                                            fos.close();
                                            HandlerUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        ShareImage shareImage = ShareImage.create();
                                                        shareImage.setFile(finalFile);
                                                        callback.onResult(shareImage);
                                                    }
                                                }
                                            });
                                        } else {
                                            HandlerUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        ShareImage shareImage = ShareImage.create();
                                                        shareImage.setBitmap(shareBitmap);
                                                        callback.onResult(shareImage);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Logged, then posted to onError, as in the Activity flow.
                                        LogUtil.i(e);
                                        HandlerUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onError(e);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }).start();
                    }

                } else if (type == 1 && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(inviteCode)) {
                    // Same placeholder substitution as the Activity flow, applied to every
                    // occurrence.
                    String shareContent = content.replaceAll("\\$url", url).replaceAll("\\$code", inviteCode);
                    if (callback != null) {
                        callback.onShare(title, shareContent, url);
                    }
                } else if (type == 2 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url)) {
                    if (callback != null) {
                        callback.onShare(title, content, url);
                    }
                } else {
                    // Unknown types and incomplete fields end here with one IllegalStateException.
                    if (callback != null) {
                        callback.onError(new IllegalStateException("param is invalid!"));
                    }
                }
            }

            // Load errors are passed to onError as received.
            @Override
            public void onLoadError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Result sink for one share request. onShare serves types 1 and 2, onResult serves type 3, and
     * onError serves every failure. Only shouldIntercept has a default, so subclasses must
     * implement the three outcomes.
     */
    public static abstract class ShareCallback {

        /**
         * Called with a non-null entity before any work starts. Returning true suppresses every
         * later callback for this request; the default lets the share proceed.
         */
        public boolean shouldIntercept(ShareEntity shareEntity) {
            return false;
        }

        /**
         * Receives a null entity, an invalid or incomplete entity, a loader failure or a
         * poster-building failure. Poster-building failures arrive through HandlerUtils.post.
         */
        public abstract void onError(Throwable throwable);

        /**
         * Called directly from onLoaded, not posted. For type 1, content already has its url and
         * invite-code placeholders filled.
         */
        public abstract void onShare(String title, String content, String url);

        /**
         * The ShareImage carries a file, either cached or freshly written, or only the composed
         * bitmap when no path could be built.
         */
        public abstract void onResult(ShareImage shareImage);
    }

}
