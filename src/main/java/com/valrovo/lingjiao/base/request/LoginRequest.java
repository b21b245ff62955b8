/*
 * Request body with phone, password and device name, all set once by the constructor; the name can
 * be BaseApplication.deviceInfo.
 */
package com.valrovo.lingjiao.base.request;

/**
 * Phone and password sign-in; deviceinfo names the device.
 */
public class LoginRequest {
    String phone;
    String password;
    String deviceinfo;

    public LoginRequest(String phone, String password, String deviceinfo) {
        this.phone = phone;
        this.password = password;
        this.deviceinfo = deviceinfo;
    }
}
