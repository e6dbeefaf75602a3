// Stand-in for Twitter Kit's TwitterLoginButton (com.twitter.sdk.android.core.identity).
// There is no Twitter here: clicking the button starts no sign-in and no activity, so no activity
// result belongs to it. The host completes a sign-in the way the kit would on its return: it puts
// the session with TwitterCore.getInstance().getSessionManager().setActiveSession(session) and
// hands it to getCallback().success(new Result<>(session)).
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public Callback<TwitterSession> getCallback() {
        return callback;
    }

    /**
     * No sign-in activity is started by this stand-in, so no result is its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
