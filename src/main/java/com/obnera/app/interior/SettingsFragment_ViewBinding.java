/*
 * Wires SettingsFragment to its layout. The constructor assigns the required email field, then
 * looks up seven buttons and gives each a click listener that calls the matching fragment method.
 * Each button reference is kept in a field so unbind can clear its listener, and the fragment's
 * email field is set to null. Any id missing from the layout makes the constructor throw.
 */
package com.obnera.app.interior;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Each of these seven fields holds one bound button, paired with a lookup in the constructor and
   * a listener reset in unbind.
   */
  private View view2131230762;

  private View view2131230769;

  private View view2131230767;

  private View view2131230777;

  private View view2131230775;

  private View view2131230782;

  private View view2131230765;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Temporary holder reused for each button lookup before the button is stored in its own field.
    View view;
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'close'");
    view2131230762 = view;
    // The debouncing listeners drop a repeat click that comes right after the first, so a double
    // tap on confirm does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'openHelp'");
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_us, "method 'openContactUsForm'");
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContactUsForm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_restore_purchase, "method 'restorePurchase'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restorePurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy_policy, "method 'openPrivacyPolicy'");
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_terms_of_use, "method 'openTermsOfUse'");
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsOfUse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    view2131230765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any code in SettingsFragment that reads emailInput sees null.
    target.emailInput = null;

    // Clearing each listener removes the button's reference to the fragment, which the anonymous
    // listener classes hold through target.
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
  }
}
