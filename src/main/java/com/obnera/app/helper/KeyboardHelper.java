/*
 * Hides and shows the soft keyboard through the system InputMethodManager. The hide methods do
 * nothing on null input; the View overload goes through the view's window token.
 * showSoftKeyboardIfNeeded first asks wouldShowSoftKeyboard whether the configuration calls for an
 * on-screen keyboard, then logs the outcome instead of returning it.
 */
package com.obnera.app.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        hideSoftKeyboard(context, view.getWindowToken());
    }

    /**
     * Returns false for a null context, a null token (as from a view not yet attached) or a
     * missing service; flags 0 asks for no special hide behaviour.
     */
    public static boolean hideSoftKeyboard(Context context, IBinder windowToken) {
        if (context == null || windowToken == null) return false;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return false;
        return inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    @SuppressWarnings("unused")
    public static void showSoftKeyboardIfNeeded(Context context, View view) {
        // A null context also takes this branch, because wouldShowSoftKeyboard returns false for
        // it.
        if (!wouldShowSoftKeyboard(context)) {
            Log.w("KEYBOARD_HELPER", "not showing soft keyboard");
        } else {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean result = inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            if (result) {
                Log.w("KEYBOARD_HELPER", "showing soft keyboard");
            } else {
                // Note that this can occur if not invoked with a view/input view that has focus.
                Log.w("KEYBOARD_HELPER", "Show soft keyboard failed for some reason " +
                        "(does the view actually have focus?)");
            }
        }
    }

    public static boolean wouldShowSoftKeyboard(Context context) {
        if (context == null) {
            return false;
        }

        Configuration configuration = context.getResources().getConfiguration();
        // True when the device has no hardware keyboard or its hardware keyboard is hidden, such
        // as a closed slide-out keyboard.
        return configuration.keyboard == Configuration.KEYBOARD_NOKEYS
                || configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
    }
}
