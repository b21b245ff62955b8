/*
 * Declares a form-encoded POST to access_token that sends appid, secret, code and grant_type as
 * fields and parses the reply straight into AccessToken, without Result.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.response.AccessToken;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WXAccessTokenService {
    @FormUrlEncoded
    @POST("access_token?")
    Observable<AccessToken> getAccessToken(
            @Field("appid") String appid,
            @Field("secret") String secret,
            @Field("code") String code,
            @Field("grant_type") String grant_type
    );

}
