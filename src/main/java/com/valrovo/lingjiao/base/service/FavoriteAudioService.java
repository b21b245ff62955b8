/*
 * Retrofit call that sends a POST to favorites/addAudio/{id} with the int ID in the path and emits
 * an untyped Result.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FavoriteAudioService {
    @POST("favorites/addAudio/{id}")
    Observable<Result> addFavoriteAudio(@Path("id") int id);
}
