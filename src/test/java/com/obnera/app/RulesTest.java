/*
 * Checks rules the screen tests build on, with each test standing alone. It covers isNeedPayToUse
 * by entry point and launch mode with its VIP bypass, REST failures as RetrofitException kinds
 * that reach both the subscriber and DefaultRestErrorController's emitter, STrackerWebViewClient's
 * start and load events, DateTimeHelper's labels and period starts under a fixed Joda clock, and
 * SocialNetworkManager's log-out and restore. failureOf subscribes through OneShotObserver and
 * returns the error it receives, failing the test if a value arrives.
 */
package com.obnera.app;

import static com.obnera.app.helper.DateTimeHelper.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.SharedPreferencesManager;
import com.obnera.app.core.SocialNetworkManager;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.UserApiProvider;
import com.obnera.app.data.rest.errhandler.DefaultRestErrorController;
import com.obnera.app.data.rest.errhandler.RetrofitException;
import com.obnera.app.data.rest.form.SubscribeOnReportsForm;
import com.obnera.app.data.rest.instagram.response.InstagramLoginResponse;
import com.obnera.app.interior.browser.STrackerWebViewClient;
import com.obnera.app.interior.purchase.PurchaseFlowManager;
import com.obnera.app.interior.purchase.PurchaseFlowManager.From;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Rules the jobs rest on: paywall, REST errors, the web view client, dates, logging out. */
public class RulesTest extends AppTest {

    @Test
    public void paywallByLaunchModeUnlessVip() {
        // Connecting needs payment only in "onConnect" mode, and the analytics screen only in
        // "onList" mode.
        assertTrue(PurchaseFlowManager.isNeedPayToUse(From.CONNECT_FRAGMENT, "onConnect"));
        assertFalse(PurchaseFlowManager.isNeedPayToUse(From.CONNECT_FRAGMENT, "onList"));
        assertTrue(PurchaseFlowManager.isNeedPayToUse(From.ANALYTICS_FRAGMENT, "onList"));
        assertFalse(PurchaseFlowManager.isNeedPayToUse(From.ANALYTICS_FRAGMENT, "onConnect"));

        // Saving VIP turns off both paywalls that were on above.
        STrackerApp.self().getTrackerAppCachedState().setUserWasVipAtLastLaunch(true).save();
        assertFalse(PurchaseFlowManager.isNeedPayToUse(From.CONNECT_FRAGMENT, "onConnect"));
        assertFalse(PurchaseFlowManager.isNeedPayToUse(From.ANALYTICS_FRAGMENT, "onList"));
    }

    @Test
    public void restErrorsReachSubscriberAndErrorController() throws IOException {
        List<RetrofitException> emitted = new ArrayList<>();
        // Subscribed before either call, so both errors are collected in the order they happen.
        Disposable controller = DefaultRestErrorController.getInstance().getErrorEmitter().subscribe(emitted::add);

        // A 500 answer gives an HTTP-kind error that keeps the response and its code.
        serveStatus("user/mail", 500);
        RetrofitException http = failureOf(new UserApiProvider().subscribeOnReports(new SubscribeOnReportsForm("a@b.com")));
        assertEquals(RetrofitException.Kind.HTTP, http.getKind());
        assertEquals(500, http.getResponse().code());

        int closedPort;
        // Binds a free loopback port and closes the socket at once, so the port is very likely
        // closed when the call is made.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // A new UserApiProvider is built after the property is set, and the test expects its call
        // to fail as NETWORK with no response.
        System.setProperty("api.base.url", "http://127.0.0.1:" + closedPort + "/");
        RetrofitException network = failureOf(new UserApiProvider().subscribeOnReports(new SubscribeOnReportsForm("a@b.com")));
        assertEquals(RetrofitException.Kind.NETWORK, network.getKind());
        assertNull(network.getResponse());

        controller.dispose();
        // The controller received the same two exception objects, in call order.
        assertEquals(asList(http, network), emitted);
    }

    /**
     * Feeds WebViewClient callbacks to STrackerWebViewClient directly and records the listener's
     * events, which show which URL it tracks and when a load counts as finished.
     */
    @Test
    public void webViewClientTracksOneLoadThroughRedirectErrorAndTimeout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        List<String> events = new ArrayList<>();
        STrackerWebViewClient.OnSTrackerWebViewEventListener listener = new STrackerWebViewClient.OnSTrackerWebViewEventListener() {
            @Override
            public void onPageStarted(String url, String title) {
                events.add("started " + url);
            }

            @Override
            public void onPageLoaded(String url, String title) {
                events.add("loaded " + url);
            }
        };
        // The listener goes in through setOnShieldWebViewEventListener, under that name as it
        // stands.
        STrackerWebViewClient client = new STrackerWebViewClient();
        client.setOnShieldWebViewEventListener(listener);
        webView.setWebViewClient(client);

        // trailing slashes stripped, a repeated start ignored
        client.onPageStarted(webView, "http://a.example/page/", null);
        // Starting the same URL again while it loads adds no event, and the started and loaded
        // events drop the trailing slash.
        client.onPageStarted(webView, "http://a.example/page/", null);
        client.onPageFinished(webView, "http://a.example/page/");
        // a link under the tracked page is no redirect; another host is, and is tracked instead
        client.onPageStarted(webView, "http://a.example/login", null);
        // Both calls return false, so the web view loads each URL itself; only the other host
        // becomes the tracked URL.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://a.example/login/step"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://b.example/callback?code=7"));
        client.onPageStarted(webView, "http://b.example/callback?code=7", null);
        // The finish of the earlier login URL adds nothing, because only the tracked callback URL
        // reports loaded.
        client.onPageFinished(webView, "http://a.example/login");
        client.onPageFinished(webView, "http://b.example/callback?code=7");
        assertEquals(asList("started http://a.example/page", "loaded http://a.example/page",
                "started http://a.example/login", "started http://b.example/callback?code=7",
                "loaded http://b.example/callback?code=7"), events);

        // an error during the load: it finishes without a loaded page
        events.clear();
        client.onPageStarted(webView, "http://a.example/offline", null);
        // After an error, the following finish reports nothing, so only the start is in the list.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://a.example/offline");
        client.onPageFinished(webView, "http://a.example/offline");
        assertEquals(asList("started http://a.example/offline"), events);

        // no finish within five minutes: the load is given up and reported loaded once
        events.clear();
        webView.loadUrl("http://a.example/slow");
        client.onPageStarted(webView, "http://a.example/slow", null);
        // After four minutes only the start has been reported; the fifth minute reaches the
        // five-minute limit.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(4));
        assertEquals(asList("started http://a.example/slow"), events);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(1));
        // The late finish after the limit still leaves exactly one loaded event in the list.
        client.onPageFinished(webView, "http://a.example/slow");
        assertEquals(asList("started http://a.example/slow", "loaded http://a.example/slow"), events);
        // By now the web view holds a different client than this one.
        assertNotSame(client, shadowOf(webView).getWebViewClient());
    }

    @Test
    public void dateTimeHelperLabels() {
        // Each label is computed against one fixed now at 14:00, and the finally block restores
        // the system clock for the other tests.
        DateTime now = new DateTime(2024, 6, 15, 14, 0);
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
        try {
            assertEquals("Just now", millisToTime(now.minusSeconds(10).getMillis()));
            assertEquals("a minute ago", millisToTime(now.minusSeconds(60).getMillis()));
            // 630 seconds is 10.5 minutes and reads as "10 minutes ago", not 11.
            assertEquals("10 minutes ago", millisToTime(now.minusSeconds(630).getMillis()));
            assertEquals("an hour ago", millisToTime(now.minusMinutes(60).getMillis()));
            // Earlier the same day shows only the time, another day of the same year adds month
            // and day, and another year adds the year as well.
            assertEquals("at 9:05 AM", millisToTime(at(2024, 6, 15, 9, 5)));
            assertEquals("Mar 2 at 9:05 PM", millisToTime(at(2024, 3, 2, 21, 5)));
            assertEquals("Dec 31 2023, at 11:59 PM", millisToTime(at(2023, 12, 31, 23, 59)));

            assertEquals("Today", millisToActivityDividerString(at(2024, 6, 15, 0, 0)));
            // 23:00 the day before is Yesterday, the first of the month is This month, and the
            // last day of the previous month shows its month and year; an hour after now falls to
            // the month-and-year label.
            assertEquals("Yesterday", millisToActivityDividerString(at(2024, 6, 14, 23, 0)));
            assertEquals("This month", millisToActivityDividerString(at(2024, 6, 1, 0, 0)));
            assertEquals("May, 2024", millisToActivityDividerString(at(2024, 5, 31, 12, 0)));
            assertEquals("June, 2024", millisToActivityDividerString(at(2024, 6, 15, 15, 0)));

            assertTrue(isSameMonth(new DateTime(2024, 6, 1, 0, 0), new DateTime(2024, 6, 30, 23, 59)));
            assertFalse(isSameMonth(new DateTime(2024, 6, 1, 0, 0), new DateTime(2024, 7, 1, 0, 0)));
            assertTrue(isSameDay(at(2024, 6, 15, 0, 1), at(2024, 6, 15, 23, 59)));
            assertFalse(isSameDay(at(2024, 6, 14, 23, 59), at(2024, 6, 15, 0, 1)));
            // 23 hours ahead counts as tomorrow but exactly one day ahead does not, although both
            // fall on the next calendar day.
            assertTrue(isTomorrow(now.plusHours(23)));
            assertFalse(isTomorrow(now.plusDays(1)));
            // The start getters return seconds, hence the division by 1000; the last-week and
            // last-month starts keep now's hour, going back 7 days and one month.
            assertEquals(at(2024, 6, 15, 0, 0) / 1000, getTodayStartTime());
            assertEquals(at(2024, 6, 14, 0, 0) / 1000, getYesterdayStartTime());
            assertEquals(at(2024, 6, 8, 14, 0) / 1000, getLastWeekStartTime());
            assertEquals(at(2024, 5, 15, 14, 0) / 1000, getLastMonthStartTime());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        // Millis for that local time in the default zone, the same zone the fixed now was built
        // in.
        return new DateTime(year, month, day, hour, minute).getMillis();
    }

    /**
     * logOutInstagram alone disconnects in memory but saves nothing, so a restore still sees
     * Instagram. logOut emits once and persists: no network stays connected and the profile is
     * gone, yet the social user with id 5012 is kept.
     */
    @Test
    public void logOutClearsEveryNetworkAndPersistsOnlyThroughLogOut() throws IOException {
        String login = new String(Files.readAllBytes(data.getRoot().toPath().resolve("instagram/login.json")),
                StandardCharsets.UTF_8);
        InstagramLoginResponse instagram = new Gson().fromJson(login, InstagramLoginResponse.class);
        // Facebook and Twitter sessions are active too, so logOut has to clear every network, not
        // only Instagram.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "1001",
                null, null, null, new Date(System.currentTimeMillis() + 3600_000L), null, null));
        TwitterCore.getInstance().getSessionManager()
                .setActiveSession(new TwitterSession(new TwitterAuthToken("t", "s"), 7L, "anna"));
        SocialNetworkManager manager = STrackerApp.self().getSocialNetworkManager();
        manager.setInstagramProfile(instagram.getInstagramProfile()).setSocialUser(instagram.getSocialUser()).save();

        assertFalse(manager.logOutInstagram().isConnectedToInstagram());
        assertTrue(SocialNetworkManager.restore().isConnectedToInstagram());

        List<SocialNetworkManager> emitted = new ArrayList<>();
        // Subscribed only around logOut, so the single emission counted comes from that call.
        Disposable listener = manager.getSelfEmitter().subscribe(emitted::add);
        manager.logOut();
        listener.dispose();
        assertEquals(1, emitted.size());
        SocialNetworkManager restored = SocialNetworkManager.restore();
        assertFalse(restored.isConnectedToAnyNetwork());
        assertFalse(restored.getInstagramProfile().isPresent());
        assertEquals(5012, restored.getSocialUser().get().getId());
    }

    @Test
    public void malformedStoredStateRestoresAsFresh() {
        // Stores cut-off JSON under the key that restore reads; restore must return an empty
        // manager rather than throw.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SharedPreferencesManager.buildKey(SocialNetworkManager.class, "SOCIAL_NETWORK_MANAGER"), "{\"instagramProfile\":")
                .commit();
        SocialNetworkManager restored = SocialNetworkManager.restore();
        assertFalse(restored.getInstagramProfile().isPresent());
        assertFalse(restored.getSocialUser().isPresent());
    }

    private static RetrofitException failureOf(Observable<?> call) {
        // A one-slot array lets the lambda pass the error out. error[0] is read right after
        // subscribe, so the call must fail within subscribe or null is returned.
        RetrofitException[] error = new RetrofitException[1];
        call.subscribe(OneShotObserver.create(item -> fail("answered " + item), e -> error[0] = e));
        return error[0];
    }
}
