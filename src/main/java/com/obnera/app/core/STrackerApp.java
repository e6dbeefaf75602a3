/*
 * Application subclass that initialises Twitter, AppsFlyerHelper, AppMetricaHelper and OneSignal,
 * then restores the app's shared objects from stored state. The single instance is kept in a
 * static field and reached through self(), which returns null until onCreate has run. Further
 * accessors give device details to other code: the Android ID, the locale and the time zone
 * offset.
 */
package com.obnera.app.core;

import android.app.Application;
import android.provider.Settings;

import com.onesignal.OneSignal;
import com.obnera.app.core.analytic.AppMetricaHelper;
import com.obnera.app.core.analytic.AppsFlyerHelper;
import com.obnera.app.notification.STrackerNotificationManager;
import com.twitter.sdk.android.core.Twitter;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class STrackerApp extends Application {

    private static STrackerApp instance;

    private SocialNetworkManager socialNetworkManager;
    private STrackerAppCachedState trackerAppCachedState;
    private STrackerNotificationManager trackerNotificationManager;

    public static STrackerApp self() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the restore() calls below, since SharedPreferencesManager reads
        // preferences through self().
        instance = this;

        Twitter.initialize(this);

        AppsFlyerHelper.init(this);
        AppMetricaHelper.init(this);

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        socialNetworkManager = SocialNetworkManager.restore();
        trackerAppCachedState = STrackerAppCachedState.restore();
        trackerNotificationManager = new STrackerNotificationManager(this);
    }

    public SocialNetworkManager getSocialNetworkManager() {
        return socialNetworkManager;
    }

    public STrackerAppCachedState getTrackerAppCachedState() {
        return trackerAppCachedState;
    }

    public STrackerNotificationManager getTrackerNotificationManager() {
        return trackerNotificationManager;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getPushToken() {
        return "";
    }

    public int getTimeZoneOffset() {
        // Offset of the default zone at this moment, in seconds, so it follows daylight saving;
        // UTC+3 gives 10800000 ms, divided down to 10800.
        return DateTimeZone.getDefault().getOffset(DateTime.now().getMillis()) / 1000;
    }

    public Locale getLocale() {
        return getResources().getConfiguration().locale;
    }
}
