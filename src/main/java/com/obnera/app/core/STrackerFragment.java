/*
 * Base fragment with locale, cached-settings and child-lookup helpers that return fallbacks
 * instead of failing.
 */
package com.obnera.app.core;

import android.support.v4.app.Fragment;

import com.annimon.stream.Optional;
import com.obnera.app.data.rest.SettingsProvider;
import com.obnera.app.data.rest.response.SettingsResponse;

import java.util.Locale;

public class STrackerFragment extends Fragment {
    
    public final Locale getLocale() {
        // self() is null before the Application's onCreate, and the resulting NullPointerException
        // falls back to the default locale.
        try {
            return STrackerApp.self().getLocale();

        } catch (Exception e) {
            e.printStackTrace();
            return Locale.getDefault();
        }
    }

    public Optional<SettingsResponse> getLocalSettings() {

        return new SettingsProvider(getLocale()).getSettingsLocal();
    }

    public Optional<Fragment> findChildFragmentByTag(String tag) {
        try {

            // An unknown tag gives empty; so does a detached fragment, where
            // getChildFragmentManager throws.
            return Optional.ofNullable(getChildFragmentManager().findFragmentByTag(tag));

        } catch (Exception e) {
            e.printStackTrace();
            return Optional.empty();
        }
    }

    public boolean isNestedFragment() {
        return getParentFragment() != null;
    }
}
