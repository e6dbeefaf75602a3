/*
 * Starts AppsFlyer attribution tracking and reports purchases to it. init keeps the Application in
 * a static field and must run before trackPurchase, which hands that field to trackEvent as its
 * context. Conversion callbacks from the library go to a listener that only logs them.
 */
package com.obnera.app.core.analytic;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.obnera.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts AppsFlyer tracking for the app and reports purchases to it.
 */
public class AppsFlyerHelper {

    private static final String LOG_TAG = "APPSFLYER";

    /**
     * Null until init runs, so a trackPurchase call made before then would pass a null context.
     */
    private static Application application;

    public static void init(Application application) {
        AppsFlyerHelper.application = application;

        AppsFlyerLib.getInstance()
                .init(application.getString(R.string.appsflyer_dev_key), new ConversionListener(), application);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    /**
     * Sends an "af_purchase" event. The price stays a string, such as "4.99", and the raw purchase
     * JSON and its signature go along as extra values.
     */
    public static void trackPurchase(String signature, String purchaseData, String price, String currency) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", price);
        values.put("af_currency", currency);
        values.put("purchase_data", purchaseData);
        values.put("purchase_signature", signature);
        AppsFlyerLib.getInstance().trackEvent(application, "af_purchase", values);
    }

    /**
     * The app acts on no attribution; the outcome is only logged.
     */
    private static class ConversionListener implements AppsFlyerConversionListener {

        @Override
        public void onAppOpenAttribution(Map<String, String> attribution) {
            Log.d(LOG_TAG, "APP OPEN ATTRIBUTION : " + attribution);
        }

        @Override
        public void onAttributionFailure(String error) {
            Log.d(LOG_TAG, "ATTRIBUTION FAILURE : " + error);
        }
    }
}
