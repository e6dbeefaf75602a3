/*
 * Stores objects as Gson JSON strings in the app's default SharedPreferences, under keys built by
 * buildKey from the class name plus a caller key. Every method fetches the preferences through
 * STrackerApp.self(), so none can be used before the Application's onCreate has set it. read turns
 * a missing key or malformed JSON into an empty Optional; other failures propagate.
 */
package com.obnera.app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.annimon.stream.Optional;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class SharedPreferencesManager {
    private static final String KEY_TAG = "DATA_MANAGER_";
    private static final String LOG_TAG = "DATA MANAGER";

    @NonNull
    public static <T> Optional<T> read(String key, Class<T> type) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(STrackerApp.self());
            // A missing entry gives null, which the ternary turns into an empty Optional without
            // calling Gson.
            final String rawValue = sharedPreferences.getString(buildKey(type, key), null);
            return Optional.ofNullable(rawValue != null
                    ? new GsonBuilder().create().fromJson(rawValue, type)
                    : null);

        } catch (JsonSyntaxException e) {
            Log.e(LOG_TAG, "INCORRECT JSON FORMAT", e);
            return Optional.empty();
        }
    }

    public static void write(String key, @NonNull Object object) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(STrackerApp.self());
        // Keyed by the runtime class, so a subclass instance is stored where a read with the base
        // class will not find it; commit blocks until written.
        sharedPreferences.edit().putString(buildKey(object.getClass(), key),
                new GsonBuilder().create().toJson(object)).commit();
    }

    public static void writeAsync(String key, @NonNull Object object) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(STrackerApp.self());
        // apply returns at once and writes in the background, while a following read in this
        // process already sees the new value.
        sharedPreferences.edit().putString(buildKey(object.getClass(), key),
                new GsonBuilder().create().toJson(object)).apply();
    }

    public static void remove(String key, @NonNull Class clas) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(STrackerApp.self());
        sharedPreferences.edit().remove(buildKey(clas, key)).apply();
    }

    public static void clear() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(STrackerApp.self());
        // Wipes every key in the default preferences, not only ones made by buildKey.
        sharedPreferences.edit().clear().commit();
    }

    public static void clearAsync() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(STrackerApp.self());
        sharedPreferences.edit().clear().apply();
    }

    /**
     * SocialNetworkManager.class with "SOCIAL_NETWORK_MANAGER" gives
     * "DATA_MANAGER_com.obnera.app.core.SocialNetworkManager_SOCIAL_NETWORK_MANAGER".
     */
    public static String buildKey(Class type, String key) {
        return KEY_TAG
                .concat(type.getName())
                .concat("_")
                .concat(key);
    }
}
