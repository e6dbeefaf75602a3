/*
 * Builds a Retrofit client for the Facebook endpoints once per provider instance, attaching the
 * locale and Android device-token headers taken from ApiProvider. Login, dashboard and update
 * calls are forwarded to that client unchanged, and its Observables are returned as they are.
 */
package com.obnera.app.data.rest.facebook;

import com.obnera.app.data.rest.ApiProvider;
import com.obnera.app.data.rest.RetrofitClientBuilder;
import com.obnera.app.data.rest.facebook.api.FacebookApi;
import com.obnera.app.data.rest.facebook.response.FacebookDashboardResponse;
import com.obnera.app.data.rest.facebook.response.FacebookLoginResponse;
import com.obnera.app.data.rest.facebook.response.FacebookUpdateResponse;
import com.obnera.app.data.rest.form.FacebookLoginForm;

import io.reactivex.Observable;

public class FacebookApiProvider extends ApiProvider {

    /**
     * The field initializer runs before the constructor body, so every provider gets its own
     * client, with header values read at construction time.
     */
    private FacebookApi facebookApi = RetrofitClientBuilder.create("https://api.demo-host.example/v1/")
            .addHeader(getLocaleHeader())
            .addHeader(getAndroidDeviceTokenHeader())
            .build()
            .create(FacebookApi.class);

    public FacebookApiProvider() {
    }

    public Observable<FacebookLoginResponse> login(FacebookLoginForm facebookLoginForm) {
        return facebookApi.login(facebookLoginForm);
    }

    public Observable<FacebookDashboardResponse> getDashboard() {
        return facebookApi.getDashboard();
    }

    public Observable<FacebookUpdateResponse> update() {
        return facebookApi.update();
    }
}
