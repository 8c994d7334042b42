/*
 * Exposes a lazily created singleton that routes every share call through one delegate and keeps a
 * queue of result callbacks. The WX handler registers a callback and then sends its request
 * through sendWxRequest. When dispatchResult is called with a result code, it maps the code to
 * success, cancel or error for a snapshot of every registered callback. Callbacks stay queued
 * after dispatch until removeCallback or clearCallbacks drops them, so a listener registered for
 * one share also hears later results.
 */
package com.ralredor.tvlive.share.lib;

import android.app.Activity;

import androidx.annotation.DrawableRes;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.WXApiManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ShareManager {
  /**
   * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
   * manager to other threads.
   */
  private static volatile ShareManager instance;

  public static ShareManager getInstance() {
    if (null == instance) {
      synchronized (ShareManager.class) {
        if (null == instance) {
          instance = new ShareManager();
        }
      }
    }
    return instance;
  }
  /**
   * Holds listeners that are unique by identity; add, remove, clear and the dispatch snapshot all
   * synchronize on the queue itself.
   */
  private final ConcurrentLinkedQueue<ShareCallback> callbacks = new ConcurrentLinkedQueue<>();
  /**
   * Created together with the manager, so its tracking flag reflects the preference at the first
   * getInstance call.
   */
  private ShareDelegate delegate = new ShareDelegate();

  private ShareManager() {}
  /**
   * Installs the real share handler into the delegate, and until then shares reach the no-op
   * handler; returns this so calls can be chained.
   */
  public ShareManager setShareHandler(ShareHandler shareHandler) {
    delegate.setHandler(shareHandler);
    return this;
  }
  public void shareImage(
          SharePlatform sharePlatform,
          Activity activity,
          ShareImage shareImage,
          ShareCallback shareCallback) {

    delegate.shareImage(sharePlatform, activity, shareImage, shareCallback);
  }
  public void shareText(SharePlatform sharePlatform, Activity activity, CharSequence textValue, ShareCallback shareCallback)
  {
    delegate.shareText(sharePlatform,activity,textValue,shareCallback);

  }
  public void shareMiniProgram(String userName,String path,String query,
          Activity activity,
          CharSequence titleText,
          CharSequence descriptionText,
          String webPageUrl,
          String thumbUrl,
          ShareCallback shareCallback) {

    delegate.shareMiniProgram(userName,path,query,activity, titleText, descriptionText,webPageUrl,thumbUrl, shareCallback);
  }
  public void shareWebPage(
          SharePlatform sharePlatform,
          Activity activity,
          CharSequence titleText,
          CharSequence descriptionText,
          String webPageUrl,
          @DrawableRes int thumbRes,
          ShareCallback shareCallback) {
    delegate.shareWebPage( sharePlatform,
            activity,
            titleText,
           descriptionText,
             webPageUrl,thumbRes,
             shareCallback);
  }
  /**
   * Behaves like clearCallbacks but discards any exception.
   */
  public void clearCallbacksSafely() {
    try {
      clearCallbacks();
    } catch (Exception ignore) {
    }
  }

  /**
   * Takes the same lock as add and remove, so a clear cannot interleave with their scans.
   */
  public final void clearCallbacks() {
    synchronized (callbacks) {
      callbacks.clear();
    }
  }
  public int getWxSupportApi() {
    return WXApiManager.getInstance().getWxApi().getWXAppSupportAPI();
  }

  public boolean isWxInstalled() {
    return WXApiManager.getInstance().getWxApi().isWXAppInstalled();

  }
  /**
   * Ignores null and adds the callback only if the same instance, compared with ==, is not already
   * queued; adding A twice leaves one A, while two equal but distinct objects are both kept. The
   * scan also drops any null entries it meets.
   */
  public final void addCallback(ShareCallback shareCallback) {
    if (null == shareCallback) {
      return;
    }
    synchronized (callbacks) {
      final Iterator<ShareCallback> iterator = callbacks.iterator();
      ShareCallback callback;
      boolean exist = false;
      while (iterator.hasNext()) {
        callback = iterator.next();
        if (callback == null) {
          iterator.remove();
          continue;
        }
        if (callback == shareCallback) {
          exist = true;
        }
      }
      if (!exist) {
        callbacks.add(shareCallback);
      }
    }
  }
  /**
   * Removes only the first entry that is the same instance, then stops; a callback that is not
   * present leaves the queue unchanged.
   */
  public final void removeCallback(ShareCallback shareCallback) {
    if (null == shareCallback) {
      return;
    }
    synchronized (callbacks) {
      final Iterator<ShareCallback> iterator = callbacks.iterator();

      while (iterator.hasNext()) {
        ShareCallback callback = iterator.next();
        if (callback == shareCallback) {
          iterator.remove();
          break;
        }

      }
    }
  }
  /**
   * Sends the launch request directly, without the picture-in-picture interrupt flag that
   * sendWxRequest sets.
   */
  public void launchMiniProgram(WXLaunchMiniProgram.Req req) {
    WXApiManager.getInstance().getWxApi().sendReq(req);
  }
  /**
   * Package-private entry used by the WX handler; it marks picture-in-picture as interrupted
   * before the request is sent, so the flag is set whatever sendReq returns.
   */
  void sendWxRequest(SendMessageToWX.Req req) {
    PipManager.getInstance().setInteruptPip(true);
    WXApiManager.getInstance().getWxApi().sendReq(req);
  }


  /**
   *
   * @param errorCode 用户操作的返回码，通常情况下，可按如下规则进行提示
   *                  返回码                   用户操作   提示建议
   * BaseResp.ErrCode.ERR_OK     分享成功     “成功”或者不提示
   * BaseResp.ErrCode.ERR_USER_CANCEL 分享取消      “取消分享”
   * BaseResp.ErrCode.ERR_AUTH_DENIED 分享拒绝     “拒绝分享”
   * 其他状态码    "分享失败"
   * @param transaction 未使用
   */
  public void dispatchResult(int errorCode, int transaction) {
    // Copies the queue under its lock and iterates the copy without the lock, so a callback may
    // add or remove listeners during dispatch without changing this pass; an empty queue leaves
    // the copy null and nothing runs.
    ConcurrentLinkedQueue<ShareCallback> callbacks = null;
    synchronized (this.callbacks) {
      if (this.callbacks.size() > 0) {
        callbacks = new ConcurrentLinkedQueue<>(this.callbacks);
      }
    }
    if (null != callbacks) {
      // A throw from any callback ends the loop and is discarded, so later callbacks in the
      // snapshot are not notified.
      try {
        for (ShareCallback callback : callbacks) {
          if (null != callback) {
            // For example, ERR_USER_CANCEL and ERR_AUTH_DENIED both call onCancel, while any other
            // non-OK code, such as 7, calls onError with the message "errorCode:7".
            switch (errorCode) {

              case BaseResp.ErrCode.ERR_OK: {
                // The analytics event is logged once per callback, so a success with three
                // registered callbacks records three events.
                MobclickAgent.onEvent(GlobalApplication.appContext,"share_success");
                callback.onSuccess();
              }
              break;

              case BaseResp.ErrCode.ERR_USER_CANCEL:
              case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                callback.onCancel();
              }
              break;

              default: {
                callback.onError(new IllegalStateException("errorCode:" + errorCode));
              }
              break;
            }
          }
        }
      } catch (Throwable throwable) {
      }
    }

  }
}
