// Stand-in for Twitter Kit's TwitterCore: holds the session manager of the signed-in Twitter user.
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore instance;

    private final SessionManager sessionManager;

    private TwitterCore(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    static void start(SessionManager sessionManager) {
        instance = new TwitterCore(sessionManager);
    }

    public static TwitterCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
