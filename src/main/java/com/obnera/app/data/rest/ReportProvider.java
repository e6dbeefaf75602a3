package com.obnera.app.data.rest;

import com.obnera.app.data.rest.api.ReportApi;
import com.obnera.app.data.rest.response.ReportResponse;

import io.reactivex.Observable;

/**
 * Report pages. The report URL comes from the dashboards and is usually absolute, so the base URL
 * here only serves relative ones.
 */
public class ReportProvider extends ApiProvider {

    private ReportApi reportApi;

    public ReportProvider() {
        reportApi = RetrofitClientBuilder.create("https://api.appservice.example/v1/")
                .addHeader(getLocaleHeader())
                .addHeader(getAndroidDeviceTokenHeader())
                .build()
                .create(ReportApi.class);
    }

    public Observable<ReportResponse> getReport(String url, int page) {
        return reportApi.getReport(url, page);
    }
}
