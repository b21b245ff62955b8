/*
 * Request body with the phone number and the purpose code, both strings set by the constructor.
 */
package com.valrovo.lingjiao.base.request;

/**
 * Asks for an sms code; type says what for ("1" register, "3" password).
 */
public class ValidateCode {
    String phone;
    String type;

    public ValidateCode(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
