/*
 * Read-only reply whose single string data is read through getData.
 */
package com.valrovo.lingjiao.base.response;

/**
 * The sms code reply; data is the code the server sent.
 */
public class ValidateCodeResponse {
    String data;

    public String getData() {
        return data;
    }
}
