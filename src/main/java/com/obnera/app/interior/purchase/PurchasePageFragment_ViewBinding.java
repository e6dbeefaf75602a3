/*
 * Attaches the title, description and icon views of a purchase page layout to the matching
 * fragment fields, and throws if any id is missing from the layout. unbind clears these fields
 * again.
 */
package com.obnera.app.interior.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class PurchasePageFragment_ViewBinding implements Unbinder {
  private PurchasePageFragment target;

  @UiThread
  public PurchasePageFragment_ViewBinding(PurchasePageFragment target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionText'", TextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconImage'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchasePageFragment target = this.target;
    // A second unbind throws because the first one already set target to null. Clearing the fields
    // afterwards stops the fragment from holding views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.descriptionText = null;
    target.iconImage = null;
  }
}
