/*
 * Tests the Twitter tab of the main screen: connecting, a failed login and the analytics dashboard
 * with its log-out dialog. openMain starts the activity and keeps its TwitterFragment in page, so
 * anything the app must find at start, such as a served status or a stored session and profile, is
 * set up before openMain is called. connect swaps the login button's click for a direct call into
 * the button's callback with a fixed session, so no SDK sign-in screen runs. The assertions then
 * read the requests sent, the session manager, the stored profile and the page's child fragments
 * by tag.
 */
package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.data.rest.twitter.response.TwitterLoginResponse;
import com.obnera.app.interior.MainActivity;
import com.obnera.app.interior.twitter.TwitterFragment;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 and 8: Twitter connect through the login button, and the Twitter analytics. */
public class TwitterTest extends AppTest {

    /**
     * A fixed session whose token and secret are what the login request body is checked for.
     */
    private static final TwitterSession SESSION = new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 982734561L, "annaberg");

    private MainActivity main;
    /**
     * Set by openMain; stays null when no TwitterFragment is found, and the helpers then throw
     * NullPointerException.
     */
    private TwitterFragment page;

    private void openMain() {
        loadSettings();
        main = MainActivityTest.startMain();
        run(3);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Without a break, the last TwitterFragment in the list wins.
            if (fragment instanceof TwitterFragment) page = (TwitterFragment) fragment;
        }
    }

    /** Clicks "connect"; Twitter's part of the button's click is a sign-in handed to the button's callback. */
    private void connect() {
        TwitterLoginButton button = page.getView().findViewById(R.id.btn_login_twitter);
        // Replacing the listener means the SDK's own sign-in never starts: the session is set
        // active and the callback the app put on the button gets success, as a real sign-in would
        // give.
        button.setOnClickListener(v -> {
            TwitterCore.getInstance().getSessionManager().setActiveSession(SESSION);
            button.getCallback().success(new Result<>(SESSION));
        });
        // The test clicks the app's connect button, not the login button, and relies on that click
        // reaching the replaced listener.
        page.getView().findViewById(R.id.btn_connect).performClick();
    }

    private Fragment child(String tag) {
        // Looks in the page's child fragment manager; null when that screen is not shown.
        return page.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void connectSendsTheSessionTokensAndShowsAnalytics() {
        openMain();
        connect();
        // The analytics fragment shows up only after the login answer has been handled, so the
        // later checks wait for it.
        runUntil(() -> child("TwitterAnalyticsFragment") != null);

        String body = requests("twitter/login").get(0).body;
        // The body is passed as the failure message, so a mismatch prints what was actually sent.
        assertTrue(body, body.contains("\"oauth_token\":\"tw-token\"") && body.contains("\"oauth_token_secret\":\"tw-secret\""));
        // The full name comes from the server's login answer, and it is checked both in the stored
        // profile and on screen.
        assertEquals("Anna Berg", STrackerApp.self().getSocialNetworkManager().getTwitterProfile().get().getFullName());
        runUntil(() -> "Anna Berg".equals(text(child("TwitterAnalyticsFragment").getView(), R.id.tv_user_name)));
    }

    @Test
    public void httpErrorFromLoginLogsTwitterOut() throws Exception {
        // Set before openMain, so the 400 is in effect from the app's first request.
        serveStatus("twitter/login", 400);
        openMain();
        connect();
        runUntil(() -> requests("twitter/login").size() == 1);
        // Extra steps after the request is seen give the error answer time to be handled before
        // the asserts.
        run(3);

        // A 400 must clear both the session and the stored profile and leave the connect screen in
        // place.
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        assertFalse(STrackerApp.self().getSocialNetworkManager().getTwitterProfile().isPresent());
        assertNotNull(child("TwitterConnectFragment"));
        assertNull(child("TwitterAnalyticsFragment"));
    }

    @Test
    public void analyticsShowsTheDashboardAndLogsOutAfterConfirm() throws Exception {
        // Connected: the session and the profile stored the way a login stores them.
        TwitterLoginResponse login = new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get("stubs/apiserver/data/twitter/login.json")), "UTF-8"), TwitterLoginResponse.class);
        // The session and the profile must both be stored before openMain; the app then starts
        // straight into analytics without a login request.
        TwitterCore.getInstance().getSessionManager().setActiveSession(SESSION);
        STrackerApp.self().getSocialNetworkManager()
                .setTwitterProfile(login.getTwitterProfile()).setSocialUser(login.getSocialUser()).save();
        openMain();
        // Report rows are added after the dashboard answer, so the wait includes at least one row,
        // not just the fragment.
        runUntil(() -> requests("twitter/dashboard").size() == 1 && child("TwitterAnalyticsFragment") != null
                && ((ViewGroup) child("TwitterAnalyticsFragment").getView().findViewById(R.id.container_reports)).getChildCount() > 0);

        View dashboard = child("TwitterAnalyticsFragment").getView();
        assertEquals("Anna Berg", text(dashboard, R.id.tv_user_name));
        // Each count is the dashboard data's number followed by a fixed word.
        assertEquals("1204 posts", text(dashboard, R.id.tv_posts_count));
        assertEquals("268 followers", text(dashboard, R.id.tv_follower_count));
        assertEquals("143 following", text(dashboard, R.id.tv_following_count));
        ViewGroup reports = dashboard.findViewById(R.id.container_reports);
        assertEquals(2, reports.getChildCount());
        assertEquals("New followers", text(reports.getChildAt(0), R.id.tv_categories_name));
        assertEquals("268", text(reports.getChildAt(0), R.id.tv_categories_value));
        assertEquals("+3", text(reports.getChildAt(0), R.id.tv_categories_delta));
        assertEquals("Lost followers", text(reports.getChildAt(1), R.id.tv_categories_name));
        // INVISIBLE rather than GONE, so the row keeps the space of the delta view.
        assertEquals(View.INVISIBLE, reports.getChildAt(1).findViewById(R.id.tv_categories_delta).getVisibility());

        // Cancel keeps the account; log out after the confirm dialog shows the connect screen.
        page.getView().findViewById(R.id.btn_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After cancel, the session must still be active.
        run(2);
        assertNotNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        page.getView().findViewById(R.id.btn_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(3);
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        assertNotNull(child("TwitterConnectFragment"));
    }

    /**
     * Gives null for a missing root, a missing view or empty text, so a runUntil condition can
     * poll before the view exists without throwing.
     */
    private static String text(View root, int id) {
        TextView view = root == null ? null : root.findViewById(id);
        return view == null || view.getText().length() == 0 ? null : view.getText().toString();
    }
}
