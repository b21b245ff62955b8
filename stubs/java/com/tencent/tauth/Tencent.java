// Stand-in for the QQ SDK's Tencent. QQ is not installed on this device, so login fails at once
// through the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Ignores activity and scope, which the QQ SDK uses.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", "本机没有安装QQ，无法用QQ登录 (appId " + appId + ")"));
    }
}
