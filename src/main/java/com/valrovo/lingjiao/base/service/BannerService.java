/*
 * Retrofit call that sends a POST with no body to sys/banners and emits a Result holding a list of
 * BannerResponse items.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.BannerResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface BannerService {

    @POST("sys/banners")
    Observable<Result<ArrayList<BannerResponse>>> getBanners();
}
