/*
 * Holds a single Retrofit instance and OkHttp client for the cloud storage base URL. They are
 * built once, the first time getInst is called, through the lazy holder class.
 */
package com.cyroren.colour.rxstorage;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    //base url
    private static final String BASE_URL = "https://firebasestorage.googleapis.com/";

    private OkHttpClient okHttpClient;
    private Retrofit mRetrofit;

    private static class InstanceHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();

        static RetrofitManager get() {
            return INSTANCE;
        }
    }

    private RetrofitManager() {
        init();
    }

    private void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect timeout is 30 seconds, and the read and write timeouts are 60 seconds each.
        // Failed connections are retried.
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        // The RxJava3 adapter lets service methods return Observables, and the Gson converter maps
        // JSON bodies.
        Retrofit.Builder builderRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        okHttpClient = builder.build();
        builderRetrofit.client(okHttpClient);
        mRetrofit = builderRetrofit.build();
    }

    public static RetrofitManager getInst() {
        return InstanceHolder.get();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Package-private so that classes in this package, such as PublicDownload, build their
     * services from it.
     */
    Retrofit getRetrofit() {
        return mRetrofit;
    }

}
