/*
 * Retrofit endpoints that fetch a storage object's media content by path. Both use the same URL.
 * The only difference is @Streaming, which lets the second one's body be read incrementally
 * instead of being buffered whole.
 */
package com.cyroren.colour.rxstorage.services;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface PublicDLService {

    @GET("v0/b/instar-number-coloring.appspot.com/o/{path}?alt=media")
    Observable<ResponseBody> downloadData(
            @Path("path") String path
    );

    @Streaming
    @GET("v0/b/instar-number-coloring.appspot.com/o/{path}?alt=media")
    Observable<ResponseBody> downloadDataStream(
            @Path("path") String path
    );

}
