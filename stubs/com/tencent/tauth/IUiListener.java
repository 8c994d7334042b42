// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves and whose QQ app
// cannot be had here: told how a QQ request ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
