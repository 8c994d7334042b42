/*
 * Sits between the manager and a pluggable share handler, and adds an optional system-intent route
 * for text and images aimed at the WX or WX_CIRCLE platforms. When the preference flag read at
 * construction is on, those shares go out as an explicit ACTION_SEND intent to the target app's
 * share activity, wrapped in a chooser, and the pending share state is started. Otherwise, or if
 * building or starting the intent throws, the call is forwarded unchanged to the installed
 * handler. Web pages and mini programs always go straight to the handler.
 */
package com.ralredor.tvlive.share.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.content.FileProvider;

import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.utils.LogUtil;

public class ShareDelegate implements ShareHandler {

  /**
   * Gates the system-intent route; the constructor overwrites the initial false with the stored
   * preference, read with true as the fallback argument.
   */
  private boolean trackingEnabled = false;

  /**
   * Reads the flag only once, so a later change to the preference does not affect an existing
   * delegate; the manager creates its single delegate along with itself.
   */
  public ShareDelegate() {
    trackingEnabled =
        PreferenceStore.getInstance().getBooleanOr("KEY_TRACK_SYSTEM_SHARE_FLOW",
            true);
  }

  /**
   * Starts as the no-op handler, so until setHandler is called every forwarded share does nothing
   * and no callback fires.
   */
  private ShareHandler handler = new EmptyShareHandler();

  @Override
  public void shareText(
      SharePlatform sharePlatform,
      Activity activity,
      CharSequence textValue,
      ShareCallback shareCallback) {
    // 只有两个平台才支持系统分享
    boolean wxSharedHandled = false;
    // Null or empty text skips the intent route and is forwarded to the handler.
    if (trackingEnabled && !TextUtils.isEmpty(textValue)) {
      if (sharePlatform == SharePlatform.WX || sharePlatform == SharePlatform.WX_CIRCLE) {
        // Any exception while building or starting the intent is logged and leaves the flag false,
        // so the share falls back to the handler below.
        try {
          // WX gets the image-share activity and WX_CIRCLE the timeline activity; both receive the
          // text as plain text through EXTRA_TEXT.
          String setName = sharePlatform == SharePlatform.WX
                  ? "com.tencent.mm.ui.tools.ShareImgUI"// 微信
                  : "com.tencent.mm.ui.tools.ShareToTimeLineUI";// 朋友圈
          ComponentName componentName=new ComponentName("com.tencent.mm", setName);
          PipManager.getInstance().exitPipPage();
          Intent intent = new Intent();
          intent.setComponent(componentName);
          intent.setAction(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.putExtra(Intent.EXTRA_TEXT,textValue);
          activity.startActivity(Intent.createChooser(intent,"Share"));
          wxSharedHandled = true;
        } catch (Exception e) {
          LogUtil.i(e);
        }
      }

      // 如果已处理则忽略
      if (wxSharedHandled) {
        // On the intent route the callback is never registered or called; only the pending share
        // state is started before returning.
        ShareState.startPending();
        return;
      }
    }
    // Reached when tracking is off, the text is empty, the platform is neither WX nor WX_CIRCLE,
    // or the intent attempt threw.
    handler.shareText(sharePlatform, activity, textValue, shareCallback);
  }

  @Override
  public void shareMiniProgram(String userName,String path,String query, Activity activity,
                               CharSequence titleText,
                               CharSequence descriptionText,
                               String webPageUrl,
                               String thumbUrl,
                               ShareCallback shareCallback) {
    handler.shareMiniProgram(userName,path,query,activity, titleText, descriptionText,webPageUrl,thumbUrl, shareCallback);
  }

  @Override
  public void shareImage(
      SharePlatform sharePlatform,
      Activity activity,
      ShareImage shareImage,
      ShareCallback shareCallback) {
    // 只有两个平台才支持系统分享
    boolean wxSharedHandled = false;
    // The image itself is not checked; a null shareImage or file makes URI building throw, the
    // exception is caught, and contentUri stays null.
    if (trackingEnabled) {

      Uri contentUri = null;
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
          // On API 24 and above a file URI cannot be handed to another app, so a content URI is
          // built through FileProvider, whose authority must match a provider declaration; for
          // example, package a.b gives the authority a.b.fileProvider.
          String authority = activity.getPackageName() + ".fileProvider";
          // 7.0获取文件uri
          contentUri = FileProvider.getUriForFile(activity,authority,shareImage.getFile());
        }
        else{
          // Below API 24 a plain file URI is passed directly.
          contentUri = Uri.fromFile(shareImage.getFile());
        }
      } catch (Exception e) {
        LogUtil.i(e);
      }

      // Without a URI the intent route is skipped and the share goes to the handler.
      if (null != contentUri) {

        if (sharePlatform == SharePlatform.WX || sharePlatform == SharePlatform.WX_CIRCLE) {
          try {

            String setName = sharePlatform == SharePlatform.WX
                    ? "com.tencent.mm.ui.tools.ShareImgUI"// 微信
                    : "com.tencent.mm.ui.tools.ShareToTimeLineUI";// 朋友圈
                 ComponentName componentName=new ComponentName("com.tencent.mm", setName);
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM,contentUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 临时授权 不加可能无法从Uri读取
            intent.setType("image/*");// 图片分享
            activity.startActivity(Intent.createChooser(intent,"分享图片"));
            wxSharedHandled = true;
          } catch (Exception e) {
            LogUtil.i(e);
          }
        }
        // 如果已处理则忽略
        if (wxSharedHandled) {
          // As with text, a started intent only starts the pending state; the callback is neither
          // registered nor called on this route.
          ShareState.startPending();
          return;
        }
      }
    }
    // Reached for other platforms, with tracking off, without a URI, or after a failed intent
    // start.
    handler.shareImage(sharePlatform, activity, shareImage, shareCallback);
  }

  @Override
  public void shareWebPage(
      SharePlatform sharePlatform,
      Activity activity,
      CharSequence titleText,
      CharSequence descriptionText,
      String webPageUrl,
      @DrawableRes int thumbRes,
      ShareCallback shareCallback
  ) {
    handler.shareWebPage(sharePlatform, activity, titleText, descriptionText, webPageUrl,thumbRes,shareCallback);
  }

  /**
   * Replaces the target for all later forwarded calls, including the fallbacks from the intent
   * routes.
   */
  public void setHandler(ShareHandler handler) {
    this.handler = handler;
  }
}
