/*
 * Generic reply wrapper: an int code, a message and a payload of type T, read through getters
 * only.
 */
package com.valrovo.lingjiao.base.baseBean;

/**
 * Every reply of the app's backend: code 0 is success, message explains a refusal.
 */
public class Result<T> {
    int code;
    String message;
    T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
