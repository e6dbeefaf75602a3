package com.obnera.app.helper;

import android.text.TextUtils;
import android.util.Patterns;

public class MiscUtils {

    /**
     * Null or empty input is not a valid address.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
