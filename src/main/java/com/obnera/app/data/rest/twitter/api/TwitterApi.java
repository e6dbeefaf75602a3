/*
 * Declares the Twitter HTTP endpoints as a Retrofit interface whose generated implementation
 * TwitterApiProvider wraps. Each method returns an RxJava Observable that emits the Gson-parsed
 * body, and path values are relative to the client's base URL.
 */
package com.obnera.app.data.rest.twitter.api;

import com.obnera.app.data.rest.form.IdForm;
import com.obnera.app.data.rest.form.TwitterLoginForm;
import com.obnera.app.data.rest.response.ReportResponse;
import com.obnera.app.data.rest.twitter.response.TwitterDashboardResponse;
import com.obnera.app.data.rest.twitter.response.TwitterLoginResponse;
import com.obnera.app.data.rest.twitter.response.TwitterUpdateResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface TwitterApi {
    @POST("twitter/login")
    Observable<TwitterLoginResponse> login(@Body TwitterLoginForm twitterLoginForm);

    @GET("twitter/dashboard")
    Observable<TwitterDashboardResponse> getDashboard();

    /**
     * There is no fixed path: the full address comes from url, and page is appended as a query
     * parameter, so page 2 adds ?page=2.
     */
    @GET
    Observable<ReportResponse> getReport(@Url String url, @Query("page") int page);

    @GET("twitter/accounts")
    Observable<Object> getAccounts();

    @POST("twitter/accounts")
    Observable<Object> setCurrentAccount(@Body IdForm form);

    @GET("twitter/visitors")
    Observable<Object> getvisitors();

    @GET("twitter/update")
    Observable<TwitterUpdateResponse> update();
}
