/*
 * Sends a POST to infomation/{id} and expects the Find inside a Result wrapper. FindDetailService
 * uses the same path without the wrapper.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Find;
import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FindItemService {
    @POST("infomation/{id}")
    Observable<Result<Find>> getFind(@Path("id") int id);
}
