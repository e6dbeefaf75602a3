/*
 * Starts two app hooks from the outside. The Firebase token-refresh service is started once
 * without a connected network and once after a Facebook access token is set; the test expects
 * exactly one push_token POST that carries the current token. AppsFlyer's deep-link callbacks are
 * fired through AppsFlyerLib, and the test checks the attribution saved in the "appsflyer"
 * preferences and the lines logged under the APPSFLYER tag by the listener registered at startup.
 */
package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obnera.app.fcm.SPhoneFirebaseInstanceIDService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Job 14 (push token refresh) and job 15 (AppsFlyer's attribution callback through the app's init). */
public class PushAndAttributionTest extends AppTest {

    private static void refreshToken() {
        // Builds the instance-id service with the refresh action and runs a single start command,
        // the way the system delivers a token refresh.
        Robolectric.buildService(SPhoneFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
    }

    @Test
    public void tokenRefreshSendsTokenOnlyWhenANetworkIsConnected() throws Exception {
        // First refresh while no network is connected; no push_token request may come from it.
        refreshToken();

        // A Facebook token that is valid for one more hour (3600000 ms) makes a network count as
        // connected.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", app.getString(R.string.facebook_app_id),
                "42", null, null, null, new Date(System.currentTimeMillis() + 3600000), null, null));
        refreshToken();
        // Waits for the first request, then run(5) leaves time for any extra one, so the count of
        // one below is meaningful.
        runUntil(() -> !requests("user/push_token").isEmpty());
        run(5);

        // Only the refresh with a connected network reached the server.
        assertEquals(1, requests("user/push_token").size());
        assertEquals("POST", requests("user/push_token").get(0).method);
        // The request body's push_token must equal the token that Firebase currently reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                new JSONObject(requests("user/push_token").get(0).body).getString("push_token"));
    }

    private List<String> appsFlyerLog() {
        // Collects the message text of each log entry under the APPSFLYER tag.
        return ShadowLog.getLogsForTag("APPSFLYER").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private JSONObject saved() throws Exception {
        // Parses the JSON saved under deeplinkAttribution in the "appsflyer" preferences.
        return new JSONObject(app.getSharedPreferences("appsflyer", Context.MODE_PRIVATE)
                .getString("deeplinkAttribution", null));
    }

    @Test
    public void attributionMergesSavesAndTellsTheAppsListener() throws Exception {
        // STrackerApp.onCreate ran AppsFlyerHelper.init, which gave AppsFlyer the app's listener.
        Map<String, String> params = new HashMap<>();
        // The link params and the resolved values share the key campaign; the resolved value wins,
        // so the merge holds link, campaign and media_source, three keys.
        params.put("link", "https://example.test/app");
        params.put("campaign", "old");
        Map<String, String> resolved = new HashMap<>();
        resolved.put("campaign", "spring");
        resolved.put("media_source", "mail");
        AppsFlyerLib.getInstance().deepLinkResolved(app, params, resolved);

        JSONObject merged = saved();
        assertEquals(3, merged.length());
        assertEquals("https://example.test/app", merged.getString("link"));
        assertEquals("spring", merged.getString("campaign"));
        assertEquals("mail", merged.getString("media_source"));
        // The caller's params map is itself changed by the merge, and the log check below prints
        // that changed map.
        assertEquals("spring", params.get("campaign"));
        assertTrue(appsFlyerLog().contains("APP OPEN ATTRIBUTION : " + params));

        // Failure: the parameters are saved as they are and the error goes to the listener.
        Map<String, String> other = new HashMap<>();
        other.put("link", "https://example.test/other");
        // On failure only the given params are saved, and they replace the earlier merge, which
        // leaves one key.
        AppsFlyerLib.getInstance().deepLinkResolveFailed(app, other, "timeout");
        assertEquals(1, saved().length());
        assertEquals("https://example.test/other", saved().getString("link"));
        assertTrue(appsFlyerLog().contains("ATTRIBUTION FAILURE : timeout"));
    }
}
