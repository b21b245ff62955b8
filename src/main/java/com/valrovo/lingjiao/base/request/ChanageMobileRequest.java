/*
 * Request body pairing the new phone number with its sms code, both fixed by the constructor.
 */
package com.valrovo.lingjiao.base.request;

/**
 * Binds a new phone with the sms code sent to it.
 */
public class ChanageMobileRequest {
    String phone;
    String code;

    public ChanageMobileRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
