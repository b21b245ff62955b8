/*
 * Declares a POST that sends an Account object as the body to account/saveprofile and returns a
 * raw Result.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Account;
import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SavePrifileService {
    @POST("account/saveprofile")
    Observable<Result> saveprofile(@Body Account account);
}
