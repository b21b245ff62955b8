/*
 * Read-only pair of token and openid, the two values OtherLoginRequest takes.
 */
package com.valrovo.lingjiao.base.response;

/**
 * WeChat's access_token reply.
 */
public class AccessToken {
    String access_token;
    String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
