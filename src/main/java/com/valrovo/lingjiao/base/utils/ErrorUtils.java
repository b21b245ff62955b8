/*
 * Turns a request failure into a message for the user. Timeouts, connection failures and Gson
 * parse failures get fixed wording, and anything else shows its own message.
 */
package com.valrovo.lingjiao.base.utils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 错误提示文字
 */
public class ErrorUtils {

    /**
     * 请求出错时的提示
     */
    public static String showError(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时";
        }
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (throwable instanceof JsonParseException) {
            return "数据解析异常";
        }
        // Any other throwable shows its own message as is, for example the plain Throwable that
        // LoginModel builds from a server message.
        if (throwable.getMessage() == null) {
            return "请求失败";
        }
        return throwable.getMessage();
    }

    /**
     * 服务端拒绝时 throwable 为 null，显示服务端的 message
     */
    public static String showError(Throwable throwable, String message) {
        if (throwable == null) {
            // The returned message may itself be null.
            return message;
        }
        return showError(throwable);
    }
}
