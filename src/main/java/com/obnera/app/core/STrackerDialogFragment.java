package com.obnera.app.core;

import android.support.v4.app.DialogFragment;

import java.util.Locale;

/**
 * Base of the app's dialogs, with the same helpers STrackerFragment gives the screens.
 */
public class STrackerDialogFragment extends DialogFragment {

    public final Locale getLocale() {
        // Falls back to the device default when the application instance or its resources are
        // unavailable.
        try {
            return STrackerApp.self().getLocale();

        } catch (Exception e) {
            e.printStackTrace();
            return Locale.getDefault();
        }
    }

    public boolean isNestedFragment() {
        return getParentFragment() != null;
    }
}
