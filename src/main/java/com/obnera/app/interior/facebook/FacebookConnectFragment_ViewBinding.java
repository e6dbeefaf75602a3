/*
 * Connects the layout's btn_connect button to FacebookConnectFragment.connectToFacebook, and keeps
 * the button so unbind can detach the listener.
 */
package com.obnera.app.interior.facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class FacebookConnectFragment_ViewBinding implements Unbinder {
    private FacebookConnectFragment target;

    private View connectButton;

    @UiThread
    public FacebookConnectFragment_ViewBinding(final FacebookConnectFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_connect, "method 'connectToFacebook'");
        connectButton = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // triggers one connect attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.connectToFacebook();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener releases the click handler, which captures the fragment.
        connectButton.setOnClickListener(null);
        connectButton = null;
    }
}
