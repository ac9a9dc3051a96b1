// Stand-in for Tencent's QQ SDK (not served): the listener of a QQ authorisation.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(Object error);

    void onCancel();
}
