/*
 * Sends the current user's push token and report subscription to the app's API server. The client
 * is built once in the constructor, so the locale and device-token headers carry the values read
 * at that moment. Each call returns an Observable whose errors reach the subscriber as
 * RetrofitException.
 */
package com.obnera.app.data.rest;

import com.obnera.app.data.rest.api.UserApi;
import com.obnera.app.data.rest.form.PushTokenRegistrationForm;
import com.obnera.app.data.rest.form.SubscribeOnReportsForm;
import com.obnera.app.data.rest.response.SuccessResponse;

import io.reactivex.Observable;

/**
 * Calls tied to the current user, on the app's API server.
 */
public class UserApiProvider extends ApiProvider {

    private UserApi userApi;

    public UserApiProvider() {
        userApi = RetrofitClientBuilder.create("https://api.appservice.example/v1/")
                .addHeader(getLocaleHeader())
                .addHeader(getAndroidDeviceTokenHeader())
                .build()
                .create(UserApi.class);
    }

    public Observable<SuccessResponse> registerPushToken(PushTokenRegistrationForm pushTokenForm) {
        return userApi.registerPushToken(pushTokenForm);
    }

    public Observable<SuccessResponse> subscribeOnReports(SubscribeOnReportsForm mailForm) {
        return userApi.subscribeOnReports(mailForm);
    }
}
