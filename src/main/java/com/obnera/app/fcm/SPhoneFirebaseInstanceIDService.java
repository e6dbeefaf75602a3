/*
 * Reacts to Firebase token refreshes by uploading the current token to the backend. onTokenRefresh
 * reads the token through FirebaseHelper and passes it on only when one is present.
 * sendRegistrationToServer then registers it only if the app instance exists and is connected to
 * at least one social network.
 */
package com.obnera.app.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.analytic.FirebaseHelper;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.UserApiProvider;
import com.obnera.app.data.rest.form.PushTokenRegistrationForm;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SPhoneFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        FirebaseHelper.getFirebaseToken().executeIfPresent(this::sendRegistrationToServer);
    }

    private void sendRegistrationToServer(String token) {
        // When no network is connected the token is not sent at all, and this class schedules no
        // later attempt.
        if (STrackerApp.self() != null && STrackerApp.self().getSocialNetworkManager().isConnectedToAnyNetwork()) {
            UserApiProvider userApiProvider = new UserApiProvider();
            userApiProvider.registerPushToken(new PushTokenRegistrationForm(token))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OneShotObserver.create());
        }
    }
}
