/*
 * Retrofit interface for the Instagram part of the backend, with paths relative to the base URL
 * set where the proxy is built. Each method returns an RxJava Observable of the reply.
 */
package com.obnera.app.data.rest.instagram.api;

import com.obnera.app.data.rest.form.IdForm;
import com.obnera.app.data.rest.form.InstagramLoginForm;
import com.obnera.app.data.rest.instagram.response.InstagramDashboardResponse;
import com.obnera.app.data.rest.instagram.response.InstagramLoginResponse;
import com.obnera.app.data.rest.instagram.response.InstagramMediaResponse;
import com.obnera.app.data.rest.instagram.response.InstagramUpdateResponse;
import com.obnera.app.data.rest.response.ReportResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface InstagramApi {
    @POST("instagram/login")
    Observable<InstagramLoginResponse> login(@Body InstagramLoginForm data);

    /**
     * The same accounts path is read with GET and written with POST, where an IdForm picks the
     * current account. Both replies, like the visitors one, are typed only as Object, so no fields
     * are mapped for callers.
     */
    @GET("instagram/accounts")
    Observable<Object> getAccounts();

    @POST("instagram/accounts")
    Observable<Object> setCurrentAccount(@Body IdForm data);

    @GET("instagram/visitors")
    Observable<Object> getVisitors();

    @GET("instagram/dashboard")
    Observable<InstagramDashboardResponse> getDashboard();

    @GET("instagram/update")
    Observable<InstagramUpdateResponse> update();

    /**
     * type fills the {sortType} segment and page goes into the query string, so getMedia("a", 2)
     * requests instagram/media/a?page=2.
     */
    @GET("instagram/media/{sortType}")
    Observable<InstagramMediaResponse> getMedia(@Path("sortType") String type, @Query("page") int page);

    @GET
    Observable<ReportResponse> getReport(@Url String url, @Query("page") int page);
}
