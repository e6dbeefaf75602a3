/*
 * Robolectric tests for connecting Facebook and for its analytics dashboard, run against the local
 * API server and billing service that AppTest prepares. A test usually changes the served JSON or
 * status, loads settings, and either signs in or drives the SDK's own login. It then starts
 * MainActivity and steps the looper until fragments, texts or recorded server requests reach the
 * asserted state. The static helpers find fragments through nested managers, read view texts, find
 * a web view inside a dialog and perform a pull-to-refresh gesture.
 */
package com.obnera.app;

import static com.obnera.app.MainActivityTest.signInFacebook;
import static com.obnera.app.MainActivityTest.startMain;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.interior.MainActivity;
import com.obnera.app.interior.MostPopularPostDialogFragment;
import com.obnera.app.interior.facebook.FacebookAnalyticsFragment;
import com.obnera.app.interior.facebook.FacebookConnectFragment;
import com.obnera.app.interior.facebook.FacebookFragment;
import com.obnera.app.interior.facebook.MostPopularCommentDialogFragment;
import com.obnera.app.interior.purchase.RenewSubscriptionDialogFragment;
import com.obnera.app.interior.report.ReportDialog;
import com.obnera.app.launcher.LauncherActivity;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 4: connecting Facebook and its analytics screen. */
public class FacebookTest extends AppTest {

    /** The first fragment of this type in the activity or any nested child manager. */
    static <T> T fragment(MainActivity main, Class<T> type) {
        // The search starts at the activity's top-level manager.
        return fragment(main.getSupportFragmentManager(), type);
    }

    /**
     * Searches depth first: a match among a fragment's children is returned before that fragment's
     * later siblings are checked, and null means no match anywhere.
     */
    private static <T> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            // Fragments that are not added are skipped, so their child managers are never
            // searched.
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups, so only groups are searched further.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads the original example file rather than this test's served copy, so a test can build a
     * variant by string replacement and serve it.
     */
    private String exampleData(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/apiserver/data", path + ".json")), UTF_8);
    }

    private static void clickConnect(MainActivity main) {
        fragment(main, FacebookConnectFragment.class).getView().findViewById(R.id.btn_connect).performClick();
        // Two 100 ms steps let the click's posted work and fragment transactions finish before the
        // caller checks the result.
        run(2);
    }

    @Test
    public void connectLogsInThroughFacebookSendsTokenStoresProfileAndOpensAnalytics() {
        loadSettings();
        // a device grants the manifest's INTERNET permission at install; the SDK's web login checks it
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        MainActivity main = startMain();
        clickConnect(main);
        // With the example settings, connecting goes straight to the SDK login without a purchase
        // dialog first.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PurchasesDialog"));

        // the SDK starts its login activity; its web dialog is answered by Facebook's redirect
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // Robolectric only records activities started for a result, so the SDK's login activity is
        // built and set up here by hand.
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, login.intent);
        // Gives the login activity a caller, as startActivityForResult would have done.
        shadowOf(facebook.get()).setCallingActivity(main.getComponentName());
        facebook.setup();
        run(2);
        WebView web = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The signed request's payload part is URL-safe Base64 of the user_id JSON, without
        // padding or line breaks.
        String signed = Base64.encodeToString("{\"user_id\":\"100004512345678\"}".getBytes(UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // Handing the success URL to the dialog's web view client plays out Facebook's redirect
        // back to the app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "fbconnect://success#access_token=EAAtoken&expires_in=5184000&signed_request=sig." + signed);
        run(2);
        // Passes FacebookActivity's result code and intent back to MainActivity, which lets the
        // SDK login finish in the app.
        shadowOf(main).receiveResult(login.intent, shadowOf(facebook.get()).getResultCode(),
                shadowOf(facebook.get()).getResultIntent());

        runUntil(() -> fragment(main, FacebookAnalyticsFragment.class) != null);
        // The expected token_expire is the SDK token's expiry in whole seconds, read from the
        // token so it matches what was sent.
        long expires = AccessToken.getCurrentAccessToken().getExpires().getTime() / 1000;
        assertEquals("{\"access_token\":\"EAAtoken\",\"token_expire\":" + expires + "}",
                requests("facebook/login").get(0).body);
        assertEquals("Anna Berg", STrackerApp.self().getSocialNetworkManager().getFacebookProfile().get().getFullName());
        assertEquals(5012, STrackerApp.self().getSocialNetworkManager().getSocialUser().get().getId());
        // The billing service bound by AppTest reports no purchase, so a renewal prompt follows
        // the connect.
        assertNotNull(fragment(main, RenewSubscriptionDialogFragment.class));
    }

    @Test
    public void connectAsksForPurchaseFirstWhenLaunchModeIsOnConnect() throws Exception {
        // Switching the example launch mode from onList to onConnect makes the connect button ask
        // for a purchase before any login.
        serve("settings", exampleData("settings").replace("\"onList\"", "\"onConnect\""));
        loadSettings();
        MainActivity main = startMain();
        clickConnect(main);

        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("PurchasesDialog"));
        // No SDK login activity was started, so login waits on the purchase.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void dashboardShowsProfileCardsReportsDialogsAndLogsOutAfterConfirm() {
        loadSettings();
        signInFacebook();
        MainActivity main = startMain();
        View dashboard = fragment(main, FacebookAnalyticsFragment.class).getView();
        // Waits until the dashboard data has filled the header before reading the other views.
        runUntil(() -> text(dashboard, R.id.tv_user_name).equals("Anna Berg"));

        assertEquals("anna.berg@example.com", text(dashboard, R.id.tv_email));
        RecyclerView cards = dashboard.findViewById(R.id.rv_facebook_likes);
        // Position 0 holds the most popular comment card and position 1 the post card, as the
        // texts and the dialogs they open show.
        View comment = cards.findViewHolderForAdapterPosition(0).itemView;
        View post = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("9", text(comment, R.id.tv_likes_count));
        assertEquals("from Mark Olsen", text(comment, R.id.tv_user_name));
        assertEquals("48", text(post, R.id.tv_likes_count));
        assertEquals("12", text(post, R.id.tv_comments_count));
        ViewGroup reports = dashboard.findViewById(R.id.container_reports);
        assertEquals(2, reports.getChildCount());
        assertEquals("Top likers", text(reports.getChildAt(0), R.id.tv_categories_name));
        assertEquals("23", text(reports.getChildAt(0), R.id.tv_categories_value));
        assertEquals("+4", text(reports.getChildAt(0), R.id.tv_categories_delta));
        assertEquals("Top commenters", text(reports.getChildAt(1), R.id.tv_categories_name));

        comment.performClick();
        run(2);
        MostPopularCommentDialogFragment commentDialog = fragment(main, MostPopularCommentDialogFragment.class);
        assertEquals("Beautiful, it looks like a postcard.", text(commentDialog.getView(), R.id.tv_comment));
        commentDialog.close();
        post.performClick();
        run(2);
        MostPopularPostDialogFragment postDialog = fragment(main, MostPopularPostDialogFragment.class);
        assertEquals("First snow in the garden this morning!", text(postDialog.getView(), R.id.tv_post_message));
        postDialog.close();

        // launch_mode "onList", not VIP: the report asks for the purchase first
        reports.getChildAt(0).performClick();
        run(2);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("PurchasesDialog"));
        assertNull(fragment(main, ReportDialog.class));

        fragment(main, FacebookFragment.class).getView().findViewById(R.id.btn_log_out).performClick();
        // The log-out confirmation is the latest dialog, shown after the purchase dialog opened
        // above.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> fragment(main, FacebookConnectFragment.class) != null);
        // Only the positive button runs the log-out, which clears the SDK token and the stored
        // profile.
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(STrackerApp.self().getSocialNetworkManager().getFacebookProfile().isPresent());
    }

    @Test
    public void dashboardPollsWhileCountersUpdateAndPullRefreshesUpdateThenDashboard() throws Exception {
        String dashboardJson = exampleData("facebook/dashboard");
        // A dashboard whose _status is in_progress makes the screen poll it again.
        serve("facebook/dashboard", dashboardJson.replace("\"_status\": \"ok\"", "\"_status\": \"in_progress\""));
        loadSettings();
        signInFacebook();
        MainActivity main = startMain();
        View dashboard = fragment(main, FacebookAnalyticsFragment.class).getView();
        runUntil(() -> text(dashboard, R.id.tv_user_name).equals("Anna Berg"));
        // Serving the ok version before the next poll means the second request gets final
        // counters.
        serve("facebook/dashboard", dashboardJson);

        // Forty steps are 4 s of looper time with still one request, so the poll interval is
        // longer than that.
        run(40);
        assertEquals(1, requests("facebook/dashboard").size());
        runUntil(() -> requests("facebook/dashboard").size() == 2);
        // Eight more seconds with no third request show that an ok status ends polling.
        run(80);
        assertEquals("counters ok: polling stops", 2, requests("facebook/dashboard").size());

        pullToRefresh(dashboard);
        runUntil(() -> requests("facebook/dashboard").size() == 3);
        // Every Facebook request is one of the three dashboard loads or the update. Skipping the
        // first load leaves the poll, then the update sent before the refreshed dashboard.
        assertEquals(Arrays.asList("/v1/facebook/dashboard", "/v1/facebook/update", "/v1/facebook/dashboard"),
                server.requests().stream().map(request -> request.path).filter(path -> path.startsWith("/v1/facebook/"))
                        .skip(1).collect(Collectors.toList()));
    }

    /** Pulls the dashboard down further than the refresh distance. */
    static void pullToRefresh(View dashboard) throws Exception {
        View swipe = dashboard.findViewById(R.id.swipe_to_refresh);
        long time = SystemClock.uptimeMillis();
        // The finger goes down at y = 10, moves in 50 px steps up to 760 and lifts at 810, far
        // past the refresh distance.
        float y = 10;
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (; y < 800; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, y, 0));
        // Robolectric draws no frames: end the spinner's animation as drawing would, which tells the listener
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(((ViewGroup) swipe).getChildAt(1));
    }

    @Test
    public void failedDashboardOrRefreshHidesProgressAndLetsTheNextRefreshRun() throws Exception {
        serveStatus("facebook/dashboard", 404);
        loadSettings();
        signInFacebook();
        MainActivity main = startMain();
        View dashboard = fragment(main, FacebookAnalyticsFragment.class).getView();
        View progress = dashboard.findViewById(R.id.progress_bar_loading);
        // Both conditions are needed: the progress bar is also GONE before any request has been
        // sent.
        runUntil(() -> !requests("facebook/dashboard").isEmpty() && progress.getVisibility() == View.GONE);

        serveStatus("facebook/dashboard", 200);
        // With update failing, the dashboard count staying at 1 shows that a failed update does
        // not go on to reload the dashboard.
        serveStatus("facebook/update", 404);
        pullToRefresh(dashboard);
        runUntil(() -> !requests("facebook/update").isEmpty() && progress.getVisibility() == View.GONE);
        assertEquals(1, requests("facebook/dashboard").size());

        serveStatus("facebook/update", 200);
        // This second pull only runs if the failed refresh reset the refresh state.
        pullToRefresh(dashboard);
        runUntil(() -> text(dashboard, R.id.tv_user_name).equals("Anna Berg"));
        assertEquals(2, requests("facebook/update").size());
        // A 404 leaves the Facebook session in place, unlike the 500 in the next test.
        assertNotNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void serverErrorOnDashboardLogsOutOfFacebookOnly() throws Exception {
        // A 500 on the dashboard logs the user out of Facebook.
        serveStatus("facebook/dashboard", 500);
        loadSettings();
        signInFacebook();
        // An active Twitter session is set up to show that only Facebook is disconnected.
        TwitterCore.getInstance().getSessionManager()
                .setActiveSession(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 42L, "anna"));
        MainActivity main = startMain();

        runUntil(() -> fragment(main, FacebookConnectFragment.class) != null);
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(STrackerApp.self().getSocialNetworkManager().isConnectedToTwitter());
    }

    /** Play billing that answers with a bought monthly subscription (test only). */
    @Test
    public void vipUserOpensReportWithoutPurchaseAndGetsNoRenewPrompt() {
        // Replaces the unpaid billing service bound in startHost with one that reports a bought
        // subscription.
        bindBilling(new PaidBilling(app));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The launcher stores whether the user was VIP, and the main screen reads that stored
        // state.
        runUntil(() -> STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch());
        loadSettings();
        signInFacebook();
        MainActivity main = startMain();
        ViewGroup reports = fragment(main, FacebookAnalyticsFragment.class).getView().findViewById(R.id.container_reports);
        // Report rows appear once the dashboard loads, which also gives any renewal prompt time to
        // show.
        runUntil(() -> reports.getChildCount() == 2);
        assertNull(fragment(main, RenewSubscriptionDialogFragment.class));

        reports.getChildAt(0).performClick();
        run(2);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PurchasesDialog"));
        // A VIP user skips the purchase dialog, and the report dialog opens with the network name
        // as its title.
        assertEquals("Facebook", text(fragment(main, ReportDialog.class).getView(), R.id.tv_title));
        // Opening the report dialog requests the likes report from the server.
        runUntil(() -> !requests("facebook/report/likes").isEmpty());
    }
}
