/*
 * Wires the renew button of a RenewSubscriptionDialogFragment to renewSubscription through a
 * debounced click listener. The button is kept in view2131230776 so unbind can remove the
 * listener.
 */
package com.obnera.app.interior.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class RenewSubscriptionDialogFragment_ViewBinding implements Unbinder {
  private RenewSubscriptionDialogFragment target;

  private View view2131230776;

  @UiThread
  public RenewSubscriptionDialogFragment_ViewBinding(final RenewSubscriptionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_renew_subscription, "method 'renewSubscription'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renewSubscription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null. Detaching the listener keeps the
    // button from calling into the released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;
  }
}
