/*
 * Declares a multipart POST to common/uploadFile that sends one prebuilt MultipartBody.Part as the
 * file and reads a raw Result.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UpLoadService {
        @Multipart
        @POST("common/uploadFile?type=")
        Observable<Result> upLoad(
        @Part MultipartBody.Part file);
}
