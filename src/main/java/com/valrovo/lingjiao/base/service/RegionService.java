/*
 * Declares a body-less POST to sys/regions that returns a Result holding an ArrayList of Province.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface RegionService {
    @POST("sys/regions")
    Observable<Result<ArrayList<Province>>> getReions();
}
