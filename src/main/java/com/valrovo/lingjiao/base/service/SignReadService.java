/*
 * Declares a POST to sysMessage/signread/{id}, with id in the path and the caller-supplied token
 * in the authtoken header.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SignReadService {
    @POST("sysMessage/signread/{id}")
    Observable<Result> signRead(@Header("authtoken") String authtoken, @Path("id") int id);
}
