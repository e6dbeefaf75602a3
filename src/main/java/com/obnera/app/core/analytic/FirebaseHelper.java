package com.obnera.app.core.analytic;

import com.annimon.stream.Optional;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Reads the push token of this install from Firebase.
 */
public class FirebaseHelper {

    /**
     * Empty while Firebase has no token yet.
     */
    public static Optional<String> getFirebaseToken() {
        return Optional.ofNullable(FirebaseInstanceId.getInstance().getToken());
    }
}
