/*
 * Builds a single InstagramApi through RetrofitClientBuilder when the provider is constructed.
 * Three of its calls are exposed as one-line pass-throughs that return the Retrofit Observable
 * unchanged. Any subscribing, threading or error handling is left to the caller.
 */
package com.obnera.app.data.rest.instagram;

import com.obnera.app.data.rest.ApiProvider;
import com.obnera.app.data.rest.RetrofitClientBuilder;
import com.obnera.app.data.rest.instagram.api.InstagramApi;
import com.obnera.app.data.rest.instagram.response.InstagramDashboardResponse;
import com.obnera.app.data.rest.instagram.response.InstagramMediaResponse;
import com.obnera.app.data.rest.instagram.response.InstagramUpdateResponse;

import io.reactivex.Observable;
import retrofit2.Retrofit;

public class InstagramApiProvider extends ApiProvider {

    private InstagramApi instagramApi;

    public InstagramApiProvider() {
        // getLocaleHeader and getAndroidDeviceTokenHeader are each called once, here in the
        // constructor. A locale or token that changes later is not picked up by this provider
        // instance.
        Retrofit retrofit = RetrofitClientBuilder.create("https://api.metrics-service.example/v1/")
                .addHeader(getLocaleHeader())
                .addHeader(getAndroidDeviceTokenHeader())
                .build();
        // The same proxy is kept for the life of the provider and shared by every wrapper method
        // and by getInstagramApi.
        instagramApi = retrofit.create(InstagramApi.class);
    }

    public Observable<InstagramDashboardResponse> getDashboard() {
        return instagramApi.getDashboard();
    }

    public Observable<InstagramUpdateResponse> update() {
        return instagramApi.update();
    }

    /**
     * postType becomes the {sortType} path segment and page becomes the page query parameter, as
     * declared in InstagramApi.getMedia.
     */
    public Observable<InstagramMediaResponse> getMedia(String postType, int page) {
        return instagramApi.getMedia(postType, page);
    }

    /**
     * The API itself, for the endpoints not wrapped here (InstagramLoginFragment logs in on it).
     */
    public InstagramApi getInstagramApi() {
        return instagramApi;
    }

}
