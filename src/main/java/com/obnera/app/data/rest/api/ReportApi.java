/*
 * Retrofit endpoint that fetches one report page from a caller-given URL, sending the page number
 * as a query parameter.
 */
package com.obnera.app.data.rest.api;

import com.obnera.app.data.rest.response.ReportResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ReportApi {

    @GET
    Observable<ReportResponse> getReport(@Url String url, @Query("page") int page);
}
