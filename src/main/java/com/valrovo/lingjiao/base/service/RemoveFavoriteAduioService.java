/*
 * Declares a body-less POST to favorites/removeAudio/{id}, with id placed in the path, that
 * returns a raw Result.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RemoveFavoriteAduioService {
    @POST("favorites/removeAudio/{id}")
    Observable<Result> removeFavoriteAdio(@Path("id") int id);
}
