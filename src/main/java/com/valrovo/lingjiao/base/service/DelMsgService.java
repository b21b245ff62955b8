/*
 * Sends a POST to sysMessage/remove/{id} with the given token in an authtoken header. For example,
 * id 3 gives sysMessage/remove/3.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DelMsgService {
    @POST("sysMessage/remove/{id}")
    Observable<Result> delMsg(@Header("authtoken") String token, @Path("id") int id);
}
