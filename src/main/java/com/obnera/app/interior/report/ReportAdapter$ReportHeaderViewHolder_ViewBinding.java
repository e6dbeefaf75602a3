/*
 * Fills the six header-row view fields of ReportAdapter.ReportHeaderViewHolder from the inflated
 * header layout, and clears them again on unbind. The constructor does every lookup at once, so
 * the holder's fields are usable as soon as it returns. unbind may run only once per binding.
 */
package com.obnera.app.interior.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;
import com.obnera.app.view.ColorImageView;

public class ReportAdapter$ReportHeaderViewHolder_ViewBinding implements Unbinder {
  private ReportAdapter.ReportHeaderViewHolder target;

  @UiThread
  public ReportAdapter$ReportHeaderViewHolder_ViewBinding(ReportAdapter.ReportHeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, and the quoted field name goes into that
    // error message. The typed lookups also cast the view to ColorImageView.
    target.listModeBtn = Utils.findRequiredView(source, R.id.btn_list_mode, "field 'listModeBtn'");
    target.gridModeBtn = Utils.findRequiredView(source, R.id.btn_grid_mode, "field 'gridModeBtn'");
    target.gridImage = Utils.findRequiredViewAsType(source, R.id.iv_grid, "field 'gridImage'", ColorImageView.class);
    target.listImage = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'listImage'", ColorImageView.class);
    target.selectionGridIndicator = Utils.findRequiredView(source, R.id.indicator_selection_grid, "field 'selectionGridIndicator'");
    target.selectionListIndicator = Utils.findRequiredView(source, R.id.indicator_selection_list, "field 'selectionListIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportAdapter.ReportHeaderViewHolder target = this.target;
    // A second unbind throws here, because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listModeBtn = null;
    target.gridModeBtn = null;
    target.gridImage = null;
    target.listImage = null;
    target.selectionGridIndicator = null;
    target.selectionListIndicator = null;
  }
}
