package com.obnera.app.data.rest;

import android.support.v4.util.Pair;

import com.obnera.app.core.STrackerApp;

import java.util.Locale;

/**
 * Base of the REST providers: the headers every request carries, as name/value pairs for
 * RetrofitClientBuilder.addHeader.
 */
public class ApiProvider {

    public static final String HEADER_LOCALE = "Accept-Language";
    public static final String HEADER_DEVICE_TOKEN = "device-token";

    /**
     * The app's current locale, e.g. "en".
     */
    public Pair<String, String> getLocaleHeader() {
        return getLocaleHeader(STrackerApp.self().getLocale());
    }

    public Pair<String, String> getLocaleHeader(Locale locale) {
        return new Pair<>(HEADER_LOCALE, locale.getLanguage());
    }

    /**
     * The Android id identifies the device to the server.
     */
    public Pair<String, String> getAndroidDeviceTokenHeader() {
        return new Pair<>(HEADER_DEVICE_TOKEN, STrackerApp.self().getAndroidId());
    }
}
