/*
 * Retrofit call that sends a POST with no body to favorites/audios and emits a Result holding a
 * list of Metadata.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Metadata;
import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface FavoritesAudiosService {

    @POST("favorites/audios")
    Observable<Result<ArrayList<Metadata>>> getFavoriteAudios();
}
