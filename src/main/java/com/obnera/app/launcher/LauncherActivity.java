/*
 * Acts as a splash screen that plays a Lottie animation and opens MainActivity once two flags,
 * animationEnded and settingsLoaded, are both true. Binding the billing service starts a chain: on
 * connection, subscription purchases are fetched off the main thread, a VIP flag is cached, then
 * settings are fetched remotely with a local fallback or a timed retry. The animation listener and
 * the settings callback both call tryFinish, and only the second of the two to arrive moves on. On
 * its first run it also schedules five follow-up notifications, and when opened from one it logs
 * which one.
 */
package com.obnera.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.android.vending.billing.IInAppBillingService;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnera.app.R;
import com.obnera.app.billing.util.PurchaseJson;
import com.obnera.app.billing.util.STrackerPurchaseHelper;
import com.obnera.app.core.STrackerActivity;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.STrackerAppCachedState;
import com.obnera.app.core.SharedPreferencesManager;
import com.obnera.app.core.analytic.AppMetricaHelper;
import com.obnera.app.core.analytic.FabricHelper;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.SettingsProvider;
import com.obnera.app.data.rest.response.SettingsResponse;
import com.obnera.app.interior.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class LauncherActivity extends STrackerActivity {

    /**
     * Preference key guarding scheduleNotifications so the five notifications are queued only on
     * the first launch.
     */
    private static final String KEY_IS_FIRE_NOTIFICATION = "IS_FIRE_NOTIFICATION";
    /**
     * Persisted so later launches don't wait for the animation to loop again.
     */
    private static final String KEY_IS_ANIMATION_VIEWED = "IS_ANIMATION_VIEWED";

    /**
     * Intent extra holding the notification request id, set by createIntentWithParams and read by
     * logAnalyticsEvent.
     */
    private static final String KEY_FROM_LOCAL_PUSH_ID = "FROM_LOCAL_PUSH_ID";

    @BindView(R.id.animation)
    LottieAnimationView animationView;

    /**
     * Both flags start false; tryFinish moves on only when both are true.
     */
    private boolean animationEnded;
    private boolean settingsLoaded;

    private SettingsProvider settingsProvider;

    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    /**
     * Kept in a field so onDestroy can cancel a retry that is still pending.
     */
    private Runnable settingsRetry;

    public static Intent createIntentWithParams(Context context, int localPushId) {
        return new Intent(context, LauncherActivity.class)
                .putExtra(KEY_FROM_LOCAL_PUSH_ID, localPushId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FabricHelper.attach(this);

        setContentView(R.layout.activity_launcher);
        GoogleApiAvailability.getInstance()
                .makeGooglePlayServicesAvailable(this);
        ButterKnife.bind(this);

        // On launches after the first, this reads true, so the activity waits only for settings.
        animationEnded = SharedPreferencesManager
                .read(KEY_IS_ANIMATION_VIEWED, Boolean.class)
                .orElse(false);

        animationView.resumeAnimation();
        // A repeat event marks the end of the first full loop, which counts as the animation
        // having been seen.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);

                animationEnded = true;
                SharedPreferencesManager.write(KEY_IS_ANIMATION_VIEWED, animationEnded);
                tryFinish();
            }
        });

        settingsProvider = new SettingsProvider(STrackerApp.self().getLocale());

        // The disconnect callback clears mService. The connect callback stores it and requests
        // subscription purchases on the io scheduler, delivering the result on the main thread.
        mServiceConn = STrackerPurchaseHelper.createServiceConnection(
                name -> mService = null,
                service -> {
                    mService = service;

                    STrackerPurchaseHelper.getSubsPurchases(mService, getPackageName())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(OneShotObserver.create(
                                    this::onPurchasesInfoLoaded,
                                    Throwable::printStackTrace
                            ));
                }
        );
        // The settings request happens only inside onPurchasesInfoLoaded, so the launch can only
        // finish after the purchase query has succeeded.
        STrackerPurchaseHelper.bindBillingService(this, mServiceConn);

        scheduleNotifications();

        logAnalyticsEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        animationView.pauseAnimation();
        animationView.removeCallbacks(settingsRetry);

        // mService is non-null only after onServiceConnected, so unbinding is limited to a
        // connection that was made.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    void onPurchasesInfoLoaded(Bundle res) {
        STrackerAppCachedState cachedState = STrackerApp.self().getTrackerAppCachedState();

        // The flag is reset to false first, so a non-zero response code or an empty purchase list
        // leaves the user marked as not VIP.
        cachedState.setUserWasVipAtLastLaunch(false).save();

        // In the in-app billing API, a response code of 0 means the query succeeded.
        if (res.getInt("RESPONSE_CODE") == 0) {
            boolean isUserWasVip = res.get("INAPP_PURCHASE_DATA_LIST") != null
                    && !res.getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty();

            if (isUserWasVip) {
                Gson gson = new GsonBuilder().create();
                List<String> rawDatas = res.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                // Each purchase JSON string is parsed, but only the first result decides the flag
                // and supplies the logged order id.
                Optional<PurchaseJson> purchaseOptional = Stream.ofNullable(rawDatas)
                        .map(item -> gson.fromJson(item, PurchaseJson.class))
                        .findFirst();

                if (purchaseOptional.isPresent()) {
                    Log.e("PURCHASE_INFO", "CACHED ORDER ID : (HASH) " + purchaseOptional.get().getOrderId());

                    STrackerApp.self().getTrackerAppCachedState()
                            .setUserWasVipAtLastLaunch(true)
                            .save();
                }
            }
        }

        settingsProvider.getSettingsRemote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(
                        this::onSettingsLoaded,
                        throwable -> {
                            // Any failure falls back to the stored copy; without one, the
                            // settings are asked for again in 5 s.
                            if (settingsProvider.getSettingsLocal().isPresent()) {

                                onSettingsLoaded(settingsProvider.getSettingsLocal().get());
                            } else {
                                // The retry re-runs this whole method with the same bundle, so the
                                // VIP flag is saved again before settings are requested again.
                                settingsRetry = () -> onPurchasesInfoLoaded(res);
                                animationView.postDelayed(settingsRetry, TimeUnit.SECONDS.toMillis(5));
                            }
                        }));
    }

    /**
     * The response content is not used here; its arrival only sets the readiness flag.
     */
    void onSettingsLoaded(SettingsResponse response) {
        settingsLoaded = true;
        tryFinish();
    }

    void scheduleNotifications() {
        if (SharedPreferencesManager.read(KEY_IS_FIRE_NOTIFICATION, Boolean.class).orElse(false))
            return;

        SharedPreferencesManager.write(KEY_IS_FIRE_NOTIFICATION, true);

        // The fixed ids 0 to 4 match the cases in logAnalyticsEvent. Showing times are counted
        // from now, so id 3 fires 2 days, 1 hour and 10 minutes later. Passing false for showIfVip
        // means AlarmReceiver drops these alarms for a user cached as VIP.
        STrackerApp.self().getTrackerNotificationManager()
                .scheduleNotification(0,
                        DateTime.now().plusMinutes(15).getMillis(),
                        getString(R.string.notification_after_15_min),
                        false);

        STrackerApp.self().getTrackerNotificationManager()
                .scheduleNotification(1,
                        DateTime.now().plusHours(2).plusMinutes(30).getMillis(),
                        getString(R.string.notification_after_2h_30_min),
                        false);

        STrackerApp.self().getTrackerNotificationManager()
                .scheduleNotification(2,
                        DateTime.now().plusDays(1).getMillis(),
                        getString(R.string.notification_after_1d),
                        false);

        STrackerApp.self().getTrackerNotificationManager()
                .scheduleNotification(3,
                        DateTime.now().plusDays(2).plusHours(1).plusMinutes(10).getMillis(),
                        getString(R.string.notification_after_2d_1h_10min),
                        false);

        STrackerApp.self().getTrackerNotificationManager()
                .scheduleNotification(4,
                        DateTime.now().plusDays(3).getMillis(),
                        getString(R.string.notification_after_3d),
                        false);
    }

    private void logAnalyticsEvent() {
        if (getIntent() != null && getIntent().hasExtra(KEY_FROM_LOCAL_PUSH_ID)) {
            // If the extra has no int value, the id falls back to 0, which the default branch maps
            // to the 15-minute event, the same as id 0.
            int notificationId = getIntent().getIntExtra(KEY_FROM_LOCAL_PUSH_ID, 0);

            String event;
            switch (notificationId) {
                case 1: {
                    event = "notification_after_2h_30_min";
                    break;
                }

                case 2: {
                    event = "notification_after_1d";
                    break;
                }

                case 3: {
                    event = "notification_after_2d_1h_10min";
                    break;
                }

                case 4: {
                    event = "notification_after_3d";
                    break;
                }

                default: {
                    event = "notification_after_15_min";
                    break;
                }
            }

            AppMetricaHelper.track("App Open", event);
        }
    }

    private void tryFinish() {
        // For example, if settings arrive first, this returns early, and the later
        // onAnimationRepeat call then opens MainActivity.
        if (!animationEnded || !settingsLoaded) return;

        animationView.pauseAnimation();

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
