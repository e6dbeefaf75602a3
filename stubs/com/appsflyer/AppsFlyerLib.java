// Stand-in for the AppsFlyer SDK's AppsFlyerLib (attribution and in-app events). Obfuscated names
// (ˏॱ, access$5200, access$6800) are kept as the first commit's AppsFlyerLib$1 uses them.
// There is no AppsFlyer server here: events are written to the log, and the deep-link resolver's
// outcome is handed in by its caller (deepLinkResolved / deepLinkResolveFailed), which runs it
// through AppsFlyerLib$1. No anonymous classes here: javac would name the first one AppsFlyerLib$1.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerLib {

    private static final String LOG_TAG = "AppsFlyer";
    private static final String PREFERENCES_NAME = "appsflyer";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /**
     * The conversion listener given to init; null until then.
     */
    static AppsFlyerConversionListener ˏॱ;

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        ˏॱ = conversionListener;
        return this;
    }

    public void startTracking(Application application) {
        Log.i(LOG_TAG, "start tracking " + application.getPackageName() + " (dev key " + devKey + ")");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(LOG_TAG, "event " + eventName + " " + new JSONObject(eventValues) + " from " + context.getPackageName());
    }

    /**
     * The resolver found the deep link: its values are merged into params (in place), saved as
     * "deeplinkAttribution" and handed to the conversion listener.
     */
    public void deepLinkResolved(Context context, Map<String, String> params, Map<String, String> resolved) {
        attributionCallback(context, params).ॱ(resolved);
    }

    /**
     * The resolver failed: params are saved and the error goes to the conversion listener.
     */
    public void deepLinkResolveFailed(Context context, Map<String, String> params, String error) {
        attributionCallback(context, params).ॱ(error);
    }

    private s.b attributionCallback(Context context, Map<String, String> params) {
        return new AppsFlyerLib$1(this, params, new WeakReference<>(context));
    }

    /**
     * Saves a value in AppsFlyer's preferences.
     */
    static void access$5200(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    /**
     * Hands the merged attribution values to the conversion listener, if any.
     */
    static void access$6800(Map<String, String> attribution) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(attribution);
        }
    }
}
