/*
 * Request body for registration; the constructor stores the four strings as given, with no check
 * here that the two passwords match.
 */
package com.valrovo.lingjiao.base.request;

/**
 * Registration: phone, password, the password typed again, and the sms code the user typed, which
 * the server checks.
 */
public class RegisterRequest {
    String phone;
    String password;
    String passwordConfirm;
    String code;

    public RegisterRequest(String phone, String password, String passwordConfirm, String code) {
        this.phone = phone;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.code = code;
    }
}
