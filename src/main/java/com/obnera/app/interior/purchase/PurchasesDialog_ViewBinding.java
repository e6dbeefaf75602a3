/*
 * Connects a PurchasesDialog to its inflated layout. Each field is looked up by id, and the lookup
 * throws if the view is absent or of the wrong type. The subscribe and cancel buttons get
 * debounced click listeners that call purchaseSubscription and close. Both buttons are also kept
 * in view2131230781 and view2131230763 so unbind can detach their listeners.
 */
package com.obnera.app.interior.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;
import com.obnera.app.view.GradientView;

public class PurchasesDialog_ViewBinding implements Unbinder {
  private PurchasesDialog target;

  private View view2131230781;

  private View view2131230763;

  @UiThread
  public PurchasesDialog_ViewBinding(PurchasesDialog target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.subscriptionTitle = Utils.findRequiredViewAsType(source, R.id.tv_subscription_title, "field 'subscriptionTitle'", TextView.class);
    target.subscriptionDescription = Utils.findRequiredViewAsType(source, R.id.tv_subscription_description, "field 'subscriptionDescription'", TextView.class);
    View view;
    // The subscribe button is looked up once and serves both the field and the click handler,
    // hence findRequiredView followed by castView.
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'subscribeBtn' and method 'purchaseSubscription'");
    target.subscribeBtn = Utils.castView(view, R.id.btn_subscribe, "field 'subscribeBtn'", TextView.class);
    view2131230781 = view;
    // DebouncingOnClickListener drops a click that arrives before its posted reset runs, so a
    // quick double tap calls purchaseSubscription once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseSubscription();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'close'");
    target.cancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtn'", TextView.class);
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.gradientView = Utils.findRequiredViewAsType(source, R.id.gradient_view, "field 'gradientView'", GradientView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicatorsContainer = Utils.findRequiredViewAsType(source, R.id.container_indicators, "field 'indicatorsContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchasesDialog target = this.target;
    // Unbinding twice throws because target is already null. After the fields are cleared,
    // removing both listeners stops the buttons from calling into a dialog whose views are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.subscriptionTitle = null;
    target.subscriptionDescription = null;
    target.subscribeBtn = null;
    target.cancelBtn = null;
    target.gradientView = null;
    target.viewPager = null;
    target.indicatorsContainer = null;

    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
  }
}
