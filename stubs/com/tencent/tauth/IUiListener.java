// Stand-in for the Tencent open SDK (com.tencent.tauth): the listener of QQ/Qzone answers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
