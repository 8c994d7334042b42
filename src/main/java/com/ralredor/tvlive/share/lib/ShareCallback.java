/*
 * Receives the outcome of a share: success, cancellation, or an error carrying its cause.
 */
package com.ralredor.tvlive.share.lib;

public interface ShareCallback {

  void onSuccess();

  void onCancel();

  void onError(Throwable error);
}
