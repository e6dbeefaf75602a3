package com.obnera.app.data.rest;

import com.annimon.stream.Optional;
import com.obnera.app.core.SharedPreferencesManager;
import com.obnera.app.data.rest.api.SettingsApi;
import com.obnera.app.data.rest.response.SettingsResponse;

import java.util.Locale;

import io.reactivex.Observable;

/**
 * App settings from the server, asked for in the given locale. Every successful answer is stored,
 * so the last one stays readable offline through getSettingsLocal().
 */
public class SettingsProvider extends ApiProvider {

    private static final String KEY_SETTINGS = "SETTINGS";

    private final Locale locale;
    private SettingsApi settingsApi;

    public SettingsProvider(Locale locale) {
        this.locale = locale;
    }

    public Observable<SettingsResponse> getSettingsRemote() {
        return provideApi().getSettings()
                .doOnNext(settingsResponse -> SharedPreferencesManager.write(KEY_SETTINGS, settingsResponse));
    }

    /**
     * Empty until the first successful getSettingsRemote().
     */
    public Optional<SettingsResponse> getSettingsLocal() {
        return SharedPreferencesManager.read(KEY_SETTINGS, SettingsResponse.class);
    }

    /**
     * Built on first use, so reading the stored copy needs no client.
     */
    private SettingsApi provideApi() {
        if (settingsApi == null) {
            settingsApi = RetrofitClientBuilder.create("https://api.appservice.example/v1/")
                    .addHeader(getLocaleHeader(locale))
                    .addHeader(getAndroidDeviceTokenHeader())
                    .build()
                    .create(SettingsApi.class);
        }
        return settingsApi;
    }
}
