package com.valrovo.lingjiao.base.listener;

/**
 * 下载
 */
public interface HttpCallbackListener {
    /**
     * Reports the int result of a finished download.
     */
    void onFinish(int xLength);
    /**
     * Receives the exception of a failed download.
     */
    void onError(Exception e);

}
