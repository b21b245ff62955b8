/*
 * Lazily builds and caches four Retrofit clients. Each has its own OkHttp interceptor, 10-second
 * connect and read timeouts, Gson conversion and an RxJava2 call adapter. Three of them point at
 * BaseConfig.API_SERVICE_URL and differ only in headers: getJsonInstance adds authtoken only while
 * the stored isLogin flag is true, getJsonTokenInstance always adds it, and getFormInstance sends
 * just an Accept header. getAccessIntance targets BaseConfig.WX_SERVICE_URL with a form-encoded
 * content type. The interceptors read SharedPreferences on each request, so a changed token
 * applies without a rebuild.
 */
package com.valrovo.lingjiao.base.tools;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.config.BaseConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例类
 */

public class RetrofitInstance {


    /**
     * Each cached client stays null until its getter first runs; from then on that getter returns
     * the same object.
     */
    private static Retrofit jsonInstance = null;
    private static Retrofit jsonTokenInstance = null;
    private static Retrofit formInstance = null;
    private static Retrofit WXIntance = null;

    /**
     * Clears only jsonInstance and formInstance, so their next getter call builds a new client;
     * jsonTokenInstance and WXIntance stay cached.
     */
    public static void reSetRetrofit() {
        jsonInstance = null;
        formInstance = null;
    }

    public static Retrofit getJsonInstance() {
        if (jsonInstance == null) {
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    // Read on every request, so logging in or out affects later calls without a
                    // new client; the cast requires the stored value to be a boolean.
                    boolean isLogin = (boolean) SharedPreferencesUtils.getParam(BaseApplication.getContext(), "isLogin", false);
                    Request.Builder builder = chain.request().newBuilder();
                    if (isLogin) {
                        // OkHttp's addHeader appends rather than replaces, so a request that
                        // already carries an authtoken header would send both values.
                        builder.addHeader("authtoken", SharedPreferencesUtils.getParam(BaseApplication.getContext(), "authtoken", "").toString());
                    }
                    Request request = builder
                            .addHeader("Content-Type", "application/json")
                            .method(chain.request().method(), chain.request().body())
                            .build();
                    return chain.proceed(request);
                }
            };

            // Connect and read timeouts are 10 * 1000 ms, that is 10 seconds; write timeouts keep
            // the OkHttp default.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .build();

            // Gson turns JSON replies into the Result types the service interfaces declare, and
            // RxJava2CallAdapterFactory lets those methods return Observable.
            jsonInstance = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(BaseConfig.API_SERVICE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return jsonInstance;
        } else {
            return jsonInstance;
        }
    }

    /**
     * Unlike getJsonInstance, this client attaches the stored authtoken to every request, whatever
     * the isLogin flag holds.
     */
    public static Retrofit getJsonTokenInstance() {
        if (jsonTokenInstance == null) {
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .addHeader("authtoken", SharedPreferencesUtils.getParam(BaseApplication.getContext(), "authtoken", "").toString())
                            .addHeader("Content-Type", "application/json")
                            .method(chain.request().method(), chain.request().body())
                            .build();
                    return chain.proceed(request);
                }
            };

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .build();

            jsonTokenInstance = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(BaseConfig.API_SERVICE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return jsonTokenInstance;
        } else {
            return jsonTokenInstance;
        }
    }

    /**
     * Adds only an Accept: application/json header; it sets no authtoken and no Content-Type.
     */
    public static Retrofit getFormInstance() {

        if (formInstance == null) {

            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .addHeader("Accept", "application/json")
                            .method(chain.request().method(), chain.request().body())
                            .build();
                    return chain.proceed(request);
                }
            };

            // Timeouts are 10 s, as on the other clients.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .build();

            formInstance = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(BaseConfig.API_SERVICE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return formInstance;
        } else {
            return formInstance;
        }
    }

    /**
     * Separate client for BaseConfig.WX_SERVICE_URL. It sends no authtoken and adds a form-encoded
     * content-type header, which suits the field-based WXAccessTokenService call.
     */
    public static Retrofit getAccessIntance() {
        if (WXIntance == null) {
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .method(chain.request().method(), chain.request().body())
                            .build();
                    return chain.proceed(request);
                }
            };

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .build();

            WXIntance = new Retrofit.Builder()
                    .baseUrl(BaseConfig.WX_SERVICE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return WXIntance;
        } else {
            return WXIntance;
        }
    }

}
