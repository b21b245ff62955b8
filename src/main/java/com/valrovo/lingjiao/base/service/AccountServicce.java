/*
 * Retrofit interface that sends a POST with no body to account/profile and emits a Result wrapping
 * an Account.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Account;
import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface AccountServicce {
    @POST("account/profile")
    Observable<Result<Account>> getAccount();
}
