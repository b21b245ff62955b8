package com.valrovo.lingjiao.base.request;

/**
 * All four fields are required.
 */
public class ChangePwRequest {
    /**
          *phone	手机号	string	必选
     code	验证码	string	必选
     newPassword	新密码	string	必选
     newPasswordConfirm	再次输入新密码	string	必选
     */
    String phone;
    String code;
    String newPassword;
    /**
     * Holds the repeated password as entered; nothing here compares it with newPassword.
     */
    String newPasswordConfirm;

    public ChangePwRequest(String phone, String code, String newPassword, String newPasswordConfirm) {
        this.phone = phone;
        this.code = code;
        this.newPassword = newPassword;
        this.newPasswordConfirm = newPasswordConfirm;
    }
}
