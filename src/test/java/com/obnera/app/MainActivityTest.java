/*
 * Tests the main screen's three network tabs, which start on Instagram and show a connection dot
 * per network. The dot is red until a network is connected and then green. The Lottie animation
 * plays on an unconnected page and is hidden on a connected one. A push token is registered once
 * when a network connects, and a 401 answer logs out of every network. signInFacebook and
 * startMain are package-visible and used by other tests, so the paused-choreographer setup applies
 * wherever they start the screen.
 */
package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.interior.MainActivity;
import com.obnera.app.interior.facebook.FacebookConnectFragment;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 2: the main screen's pages, tabs, connection dots, animation, 401 log-out and push token. */
public class MainActivityTest extends AppTest {

    /** The host's part: Facebook's SDK holds a signed-in user's access token. */
    static void signInFacebook() {
        // Expires an hour ahead, so the SDK treats it as a live token, with no permission lists.
        AccessToken.setCurrentAccessToken(new AccessToken("EAAtoken", FacebookSdk.getApplicationId(),
                "100004512345678", null, null, null, new Date(System.currentTimeMillis() + 3_600_000), null, null));
    }

    static MainActivity startMain() {
        // frames run only as run()/runUntil move the clock: looping animations and spinners neither
        // push the clock ahead (the 5 s poll) nor play out within one idle
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's first requests and page setup run before the tests read views.
        run(5);
        return main;
    }

    private static TabLayout tabs(MainActivity main) {
        return main.findViewById(R.id.tab_layout);
    }

    /**
     * Returns the resource the dot's background was created from, to compare with the red and
     * green circle drawables.
     */
    private static int dot(MainActivity main, int tab) {
        View indicator = tabs(main).getTabAt(tab).getCustomView().findViewById(R.id.indicator_connection);
        return shadowOf(indicator.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startsOnInstagramWithRedDotsAndAnimationWhileNothingIsConnected() {
        loadSettings();
        MainActivity main = startMain();

        String[] names = {"Facebook", "Instagram", "Twitter"};
        assertEquals(3, tabs(main).getTabCount());
        for (int i = 0; i < 3; i++) {
            TextView name = tabs(main).getTabAt(i).getCustomView().findViewById(R.id.tv_social_name);
            assertEquals(names[i], name.getText().toString());
            assertEquals(R.drawable.circle_burnt_sienna, dot(main, i));
        }
        // The selected tab and the pager's current item must both be index 1.
        assertEquals(1, tabs(main).getSelectedTabPosition());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        LottieAnimationView animation = main.findViewById(R.id.animation);
        runUntil(animation::isAnimating);
        assertEquals(View.VISIBLE, animation.getVisibility());
        // With nothing connected, no push token is sent.
        assertTrue(requests("user/push_token").isEmpty());
    }

    @Test
    public void connectedNetworkTurnsItsDotGreenRegistersPushTokenOnceAndHidesAnimationOnItsPage() {
        loadSettings();
        signInFacebook();
        MainActivity main = startMain();
        runUntil(() -> STrackerApp.self().getSocialNetworkManager().getFacebookProfile().isPresent());
        // Lets the manager's follow-up emissions settle before the dots are read.
        run(2);

        assertEquals(R.drawable.circle_caribbean_green, dot(main, 0));
        assertEquals(R.drawable.circle_burnt_sienna, dot(main, 1));
        assertEquals(R.drawable.circle_burnt_sienna, dot(main, 2));
        // the dashboard's profile was saved, which emits the manager again: still one registration
        List<ApiServer.Request> push = requests("user/push_token");
        assertEquals(1, push.size());
        // The single registration carries the device's Firebase token.
        assertTrue(push.get(0).body.contains(FirebaseInstanceId.getInstance().getToken()));

        LottieAnimationView animation = main.findViewById(R.id.animation);
        runUntil(animation::isAnimating);
        // The Facebook tab is the connected one, so selecting it must hide and stop the animation.
        tabs(main).getTabAt(0).select();
        runUntil(() -> animation.getVisibility() == View.GONE);
        assertFalse(animation.isAnimating());
    }

    @Test
    public void unauthorizedAnswerLogsOutOfEveryNetwork() throws Exception {
        // Configured before start, so the first Facebook dashboard call answers 401.
        serveStatus("facebook/dashboard", 401);
        loadSettings();
        signInFacebook();
        // An active Twitter session too, to show the 401 clears every network and not only the one
        // that failed.
        TwitterCore.getInstance().getSessionManager()
                .setActiveSession(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 42L, "anna"));
        MainActivity main = startMain();

        runUntil(() -> AccessToken.getCurrentAccessToken() == null);
        run(2);
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.circle_burnt_sienna, dot(main, i));
        }
        runUntil(() -> FacebookTest.fragment(main, FacebookConnectFragment.class) != null);
    }
}
