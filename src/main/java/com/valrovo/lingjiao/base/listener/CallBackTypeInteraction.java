package com.valrovo.lingjiao.base.listener;

import android.content.Intent;

/**
 * 声明回调接口
 */
public interface CallBackTypeInteraction {
    /**
     * 定义广播回调
     *
     * @param state
     */
    void callBackType(String state);

    /**
     * MusicPlayerReceiver calls this overload, passing the broadcast action and the whole Intent so
     * extras stay readable.
     */
    void callBackType(String action, Intent intent);
}
