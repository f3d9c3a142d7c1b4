// Stand-in for the QQ Connect SDK (com.tencent.tauth), which is not served here.
// Sharing to QQ needs the QQ app and Tencent's service: shareToQQ reports through the listener that it is not available.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ sharing is not available here", null));
    }
}
