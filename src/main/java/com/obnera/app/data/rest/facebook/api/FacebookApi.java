/*
 * Retrofit declarations for the Facebook-backed endpoints. Login posts the token form, dashboard
 * and update are plain GETs, and getReport takes a full URL plus a page number. The accounts and
 * visitors calls declare Object as their result, so their payload stays untyped.
 */
package com.obnera.app.data.rest.facebook.api;

import com.obnera.app.data.rest.facebook.response.FacebookDashboardResponse;
import com.obnera.app.data.rest.facebook.response.FacebookLoginResponse;
import com.obnera.app.data.rest.facebook.response.FacebookUpdateResponse;
import com.obnera.app.data.rest.form.FacebookLoginForm;
import com.obnera.app.data.rest.form.IdForm;
import com.obnera.app.data.rest.response.ReportResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FacebookApi {

    @POST("facebook/login")
    Observable<FacebookLoginResponse> login(@Body FacebookLoginForm facebookLoginForm);

    @GET
    Observable<ReportResponse> getReport(@Url String url, @Query("page") int page);

    @GET("facebook/dashboard")
    Observable<FacebookDashboardResponse> getDashboard();

    @GET("facebook/update")
    Observable<FacebookUpdateResponse> update();

    @GET("facebook/accounts")
    Observable<Object> getAccounts();

    /**
     * Posts the chosen account id wrapped in an IdForm body.
     */
    @POST("facebook/accounts")
    Observable<Object> setCurrentAccount(@Body IdForm id);

    @GET("facebook/visitors")
    Observable<Object> getVisitors();
}
