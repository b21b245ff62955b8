/*
 * Declares a POST to books/remove/{id}, filling the path from id and sending the caller's token as
 * an authtoken header.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RemoveBookService {
    @POST("books/remove/{id}")
    Observable<Result> removeBook(@Header("authtoken") String authtoken, @Path("id") int id);
}
