/*
 * Sends a GET to any full URL. @Streaming keeps Retrofit from buffering the whole body, so the
 * caller must read and close the ResponseBody.
 */
package com.valrovo.lingjiao.base.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadServices
{
    @Streaming
    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String fileUrl);
}
