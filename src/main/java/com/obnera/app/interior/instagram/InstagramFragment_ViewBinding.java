/*
 * Binds InstagramFragment's views. It finds the full-width settings button, the settings button
 * and the log-out button in the inflated layout, fills the one bound field, and routes clicks
 * through DebouncingOnClickListener to openSettings or logoutInstagram. unbind clears the field
 * and the listeners, and calling it a second time throws.
 */
package com.obnera.app.interior.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class InstagramFragment_ViewBinding implements Unbinder {
    private InstagramFragment target;
    private View fullWidthSettingsView;
    private View settingsView;
    private View logoutView;

    @UiThread
    public InstagramFragment_ViewBinding(InstagramFragment target, View source) {
        this.target = target;
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field and method in that failure.
        View view = Utils.findRequiredView(source, R.id.btn_settings_full_width,
                "field 'settingsBtnFullWidth' and method 'openSettings'");
        target.settingsBtnFullWidth = view;
        fullWidthSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.openSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_settings, "method 'openSettings'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.openSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_log_out, "method 'logoutInstagram'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.logoutInstagram();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InstagramFragment target = this.target;
        // target is set to null on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingsBtnFullWidth = null;
        // Removing the listeners drops their references to the fragment held by the views.
        fullWidthSettingsView.setOnClickListener(null);
        fullWidthSettingsView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
