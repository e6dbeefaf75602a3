/*
 * Binds TwitterFragment's login button and full-width settings button fields, and attaches click
 * listeners for both settings buttons and the log-out button. Each clickable view is also kept in
 * this object's own fields. As a result, unbind can remove every listener, even for views the
 * fragment does not hold.
 */
package com.obnera.app.interior.twitter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterFragment_ViewBinding implements Unbinder {

  @UiThread
  public TwitterFragment_ViewBinding(final TwitterFragment target,
      View source) {
    this.target = target;

    View view;
    target.twitterLoginButton = Utils.findRequiredViewAsType(source, R.id.btn_login_twitter, "field 'twitterLoginButton'", TwitterLoginButton.class);
    // This view is both a fragment field and a click source, so it is stored both in the fragment
    // and here.
    view = Utils.findRequiredView(source, R.id.btn_settings_full_width, "field 'settingsBtnFullWidth' and method 'openSettings'");
    target.settingsBtnFullWidth = view;
    settingsFullWidthView = view;
    // The debouncing listener ignores clicks until the main thread re-enables it, so a double tap
    // opens settings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    // Both settings buttons call the same openSettings method.
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'openSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    // The log-out button opens the fragment's confirmation dialog; it is held only here, for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.btn_log_out, "method 'logoutTwitter'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutTwitter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TwitterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twitterLoginButton = null;
    target.settingsBtnFullWidth = null;

    // Listeners are detached so the old views can no longer call into the fragment after unbind.
    settingsFullWidthView.setOnClickListener(null);
    settingsFullWidthView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
  }

  private TwitterFragment target;

  private View settingsFullWidthView;

  private View settingsView;

  private View logOutView;
}
