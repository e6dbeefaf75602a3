// Stand-in for Twitter Kit's SessionManager: the active Twitter session, kept in the app's
// preferences so it outlives a restart. Signing in (here: the host) puts a session with
// setActiveSession; logging out clears it.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static final String PREFERENCES_NAME = "com.twitter.sdk.android.core.sessions";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";

    private final SharedPreferences preferences;
    private TwitterSession activeSession;

    SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (preferences.contains(KEY_TOKEN)) {
            activeSession = new TwitterSession(
                    new TwitterAuthToken(preferences.getString(KEY_TOKEN, null), preferences.getString(KEY_SECRET, null)),
                    preferences.getLong(KEY_USER_ID, 0),
                    preferences.getString(KEY_USER_NAME, null));
        }
    }

    /**
     * Null while nobody is signed in.
     */
    public TwitterSession getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
        preferences.edit()
                .putString(KEY_TOKEN, session.getAuthToken().token)
                .putString(KEY_SECRET, session.getAuthToken().secret)
                .putLong(KEY_USER_ID, session.getUserId())
                .putString(KEY_USER_NAME, session.getUserName())
                .apply();
    }

    public void clearActiveSession() {
        activeSession = null;
        preferences.edit().clear().apply();
    }
}
