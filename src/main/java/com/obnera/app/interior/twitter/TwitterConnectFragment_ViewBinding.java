/*
 * Wires the connect button in TwitterConnectFragment's layout to its connectToTwitter method and
 * removes that listener on unbind. The button is kept in a field only so unbind can detach the
 * listener.
 */
package com.obnera.app.interior.twitter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class TwitterConnectFragment_ViewBinding implements Unbinder {

  @UiThread
  public TwitterConnectFragment_ViewBinding(final TwitterConnectFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'connectToTwitter'");
    connectButton = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls connectToTwitter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectToTwitter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TwitterConnectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener stops the old button from calling into the fragment after unbind.
    connectButton.setOnClickListener(null);
    connectButton = null;
  }

  private TwitterConnectFragment target;

  private View connectButton;
}
