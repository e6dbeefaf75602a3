// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core): the one call that starts the kit.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    /**
     * Starts the kit for this application: TwitterCore gets a session manager kept in the app's
     * preferences. Each call starts it anew for the given context.
     */
    public static void initialize(Context context) {
        TwitterCore.start(new SessionManager(context.getApplicationContext()));
    }
}
