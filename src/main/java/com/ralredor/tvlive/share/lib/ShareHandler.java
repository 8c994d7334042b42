package com.ralredor.tvlive.share.lib;

import android.app.Activity;

import androidx.annotation.DrawableRes;

/**
 * Contract for sending a share to a platform. Results come through ShareCallback, possibly later.
 * The no-op implementation never calls the callback.
 */
public interface ShareHandler {

  /**
   * Share a web page through a specific platform.
   *
   * @param sharePlatform The share platform.
   * @param activity The activity.
   * @param titleText The title of a web page.
   * @param descriptionText The description of a web page.
   * @param webPageUrl The url of a web page.
   * @param thumbRes The drawable res of the thumbnail of a web page.
   * @param shareCallback The share callback.
   */
  void shareWebPage(
      SharePlatform sharePlatform,
      Activity activity,
      CharSequence titleText,
      CharSequence descriptionText,
      String webPageUrl,
      @DrawableRes int thumbRes,
      ShareCallback shareCallback);

  /**
   * Share plain text. The WeChat implementation sends nothing for empty text.
   */
  void shareText(
      SharePlatform sharePlatform,
      Activity activity,
      CharSequence textValue,
      ShareCallback shareCallback);

  /**
   * Share a mini program card. The WeChat implementation joins path and query into one page path
   * and always sends to a chat session.
   */
  void shareMiniProgram(
          String userName,
          String path,
          String query,
          Activity activity,
          CharSequence titleText,
          CharSequence descriptionText,
          String webPageUrl,
          String thumbUrl,
          ShareCallback shareCallback);

    /**
   * Share an image through a specific platform.
   *
   * @param sharePlatform The share platform.
   * @param activity The activity.
   * @param shareImage The image need to be shared.
   * @param shareCallback The share callback.
   */
  void shareImage(
      SharePlatform sharePlatform,
      Activity activity,
      ShareImage shareImage,
      ShareCallback shareCallback);
}
