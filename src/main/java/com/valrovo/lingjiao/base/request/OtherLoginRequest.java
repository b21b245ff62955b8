/*
 * Request body holding the access token and openid exactly as the platform returned them, set by
 * the constructor.
 */
package com.valrovo.lingjiao.base.request;

/**
 * WeChat or QQ sign-in (and WeChat binding): the token and openid the platform gave.
 */
public class OtherLoginRequest {
    String access_token;
    String openid;

    public OtherLoginRequest(String access_token, String openid) {
        this.access_token = access_token;
        this.openid = openid;
    }
}
