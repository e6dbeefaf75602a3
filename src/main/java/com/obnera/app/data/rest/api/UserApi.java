/*
 * Retrofit endpoints that POST a push token and a report mail subscription, each sending its form
 * object as the request body and emitting a SuccessResponse.
 */
package com.obnera.app.data.rest.api;

import com.obnera.app.data.rest.form.PushTokenRegistrationForm;
import com.obnera.app.data.rest.form.SubscribeOnReportsForm;
import com.obnera.app.data.rest.response.SuccessResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {

    @POST("user/push_token")
    Observable<SuccessResponse> registerPushToken(@Body PushTokenRegistrationForm pushTokenForm);

    @POST("user/mail")
    Observable<SuccessResponse> subscribeOnReports(@Body SubscribeOnReportsForm mailForm);

}
