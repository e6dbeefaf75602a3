/*
 * Wraps a Retrofit-generated TwitterApi client so callers get the login, dashboard and update
 * requests as RxJava Observables. The constructor builds the client once, adding the locale and
 * device-token headers supplied by the ApiProvider base class. Each public method forwards to the
 * matching TwitterApi call.
 */
package com.obnera.app.data.rest.twitter;

import com.obnera.app.data.rest.ApiProvider;
import com.obnera.app.data.rest.RetrofitClientBuilder;
import com.obnera.app.data.rest.form.TwitterLoginForm;
import com.obnera.app.data.rest.twitter.api.TwitterApi;
import com.obnera.app.data.rest.twitter.response.TwitterDashboardResponse;
import com.obnera.app.data.rest.twitter.response.TwitterLoginResponse;
import com.obnera.app.data.rest.twitter.response.TwitterUpdateResponse;

import io.reactivex.Observable;

public class TwitterApiProvider  extends ApiProvider {

    private TwitterApi twitterApi;

    public TwitterApiProvider() {
        // Relative endpoint paths in TwitterApi, such as twitter/login, are resolved against this
        // base URL.
        twitterApi = RetrofitClientBuilder.create("https://api.appservice.example/v1/")
                .addHeader(getLocaleHeader())
                .addHeader(getAndroidDeviceTokenHeader())
                .build()
                .create(TwitterApi.class);
    }

    /**
     * The Observable is returned unsubscribed, so no request is sent until a caller subscribes and
     * picks its schedulers.
     */
    public Observable<TwitterLoginResponse> login(TwitterLoginForm twitterLoginForm) {
        return twitterApi.login(twitterLoginForm);
    }

    public Observable<TwitterDashboardResponse> getDashboard() {
        return twitterApi.getDashboard();
    }

    public Observable<TwitterUpdateResponse> update() {
        return twitterApi.update();
    }
}
