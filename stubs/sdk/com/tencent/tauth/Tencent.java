// Stand-in for Tencent's QQ SDK (not served): hands an authorisation's result to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

public final class Tencent {
    /** The request code of a QQ login. */
    public static final int REQUEST_LOGIN = 11101;

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            listener.onComplete(data.getStringExtra("code"));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
