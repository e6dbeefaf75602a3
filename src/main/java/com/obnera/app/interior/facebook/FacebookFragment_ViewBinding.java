/*
 * Butter Knife binding that looks up three buttons in a FacebookFragment's view and stores the
 * full-width settings button in the fragment's field. Clicks on either settings button go to
 * openSettings, and clicks on the log-out button go to logoutFacebook. The constructor must run on
 * the UI thread once the view exists. unbind undoes this once by clearing the field and the
 * listeners.
 */
package com.obnera.app.interior.facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class FacebookFragment_ViewBinding implements Unbinder {
  private FacebookFragment target;

  private View settingsBtnFullWidthView;

  private View settingsBtnView;

  private View logOutBtnView;

  @UiThread
  public FacebookFragment_ViewBinding(final FacebookFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_settings_full_width, "field 'settingsBtnFullWidth' and method 'openSettings'");
    target.settingsBtnFullWidth = view;
    settingsBtnFullWidthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'openSettings'");
    settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log_out, "method 'logoutFacebook'");
    logOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutFacebook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebookFragment target = this.target;
    // A second unbind throws here, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsBtnFullWidth = null;

    settingsBtnFullWidthView.setOnClickListener(null);
    settingsBtnFullWidthView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
    logOutBtnView.setOnClickListener(null);
    logOutBtnView = null;
  }
}
