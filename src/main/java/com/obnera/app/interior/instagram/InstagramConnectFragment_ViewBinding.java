/*
 * Routes clicks on InstagramConnectFragment's connect button to connectToInstagram. The
 * constructor finds the required button, keeps it in view7f0a00c3 and installs a debouncing
 * listener. unbind, allowed once, drops the fragment reference and that listener.
 */
package com.obnera.app.interior.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class InstagramConnectFragment_ViewBinding implements Unbinder {
  private InstagramConnectFragment target;

  private View view7f0a00c3;

  @UiThread
  public InstagramConnectFragment_ViewBinding(final InstagramConnectFragment target, View source) {
    this.target = target;

    View view;
    // Only a click handler is bound, so the fragment receives no view fields and unbind has
    // nothing else to null.
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'connectToInstagram'");
    view7f0a00c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectToInstagram();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramConnectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Without this, the button would keep calling into the fragment after unbind.
    view7f0a00c3.setOnClickListener(null);
    view7f0a00c3 = null;
  }
}
