/*
 * Retrofit endpoint that fetches settings, with the relative path fixing the device query to
 * android on every call.
 */
package com.obnera.app.data.rest.api;

import com.obnera.app.data.rest.response.SettingsResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface SettingsApi {

    @GET("settings?device=android")
    Observable<SettingsResponse> getSettings();
}
