/*
 * Sends a POST to favorites/addBook with the int ID in the path; for example, id 5 gives
 * favorites/addBook/5.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AddFavoriteService {

    @POST("favorites/addBook/{id}")
    Observable<Result> addFavorite(@Path("id") int id);
}
