/*
 * Sends the app's analytics events to AppMetrica through static calls. init must run first with
 * the Application: it activates the library with the API key from the app's resources and turns on
 * activity tracking. The track overloads then send a bare event, a single "value" attribute, or an
 * object serialized by the shared Gson as the event's JSON attributes.
 */
package com.obnera.app.core.analytic;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnera.app.R;
import com.obnera.app.core.analytic.form.PurchaseForm;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.Collections;

/**
 * Reports the app's events to AppMetrica. Forms are sent as the event's JSON attributes.
 */
public class AppMetricaHelper {

    private static final Gson gson = new GsonBuilder().create();

    public static void init(Application application) {
        YandexMetricaConfig config = YandexMetricaConfig
                .newConfigBuilder(application.getString(R.string.appmetrica_api_key))
                .build();
        YandexMetrica.activate(application, config);
        YandexMetrica.enableActivityAutoTracking(application);
    }

    public static void track(String event) {
        YandexMetrica.reportEvent(event);
    }

    /**
     * A String argument binds to this overload rather than to track(String, Object), so "abc" is
     * sent as {"value":"abc"} and not as a JSON string.
     */
    public static void track(String event, String value) {
        YandexMetrica.reportEvent(event, Collections.<String, Object>singletonMap("value", value));
    }

    public static void track(String event, Object form) {
        YandexMetrica.reportEvent(event, gson.toJson(form));
    }

    public static void trackPurchase(PurchaseForm purchaseForm) {
        YandexMetrica.reportEvent("Purchase", gson.toJson(purchaseForm));
    }
}
