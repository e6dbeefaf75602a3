/*
 * Binds the mode header's two mode buttons, their two icons and the two selection indicators from
 * the inflated row by id, and releases them in unbind.
 */
package com.obnera.app.interior.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;
import com.obnera.app.view.ColorImageView;

public class InstagramDetailReportAdapter$ReportHeaderViewHolder_ViewBinding implements Unbinder {
  private InstagramDetailReportAdapter.ReportHeaderViewHolder target;

  @UiThread
  public InstagramDetailReportAdapter$ReportHeaderViewHolder_ViewBinding(InstagramDetailReportAdapter.ReportHeaderViewHolder target,
      View source) {
    this.target = target;

    // The mode buttons and indicators are kept as plain Views because the adapter only sets click
    // listeners and visibility on them.
    target.listModeBtn = Utils.findRequiredView(source, R.id.btn_list_mode, "field 'listModeBtn'");
    target.gridModeBtn = Utils.findRequiredView(source, R.id.btn_grid_mode, "field 'gridModeBtn'");
    // The icons are bound as ColorImageView because the holder recolours them with setImageColor
    // for the current mode.
    target.gridImage = Utils.findRequiredViewAsType(source, R.id.iv_grid, "field 'gridImage'", ColorImageView.class);
    target.listImage = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'listImage'", ColorImageView.class);
    target.selectionGridIndicator = Utils.findRequiredView(source, R.id.indicator_selection_grid, "field 'selectionGridIndicator'");
    target.selectionListIndicator = Utils.findRequiredView(source, R.id.indicator_selection_list, "field 'selectionListIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramDetailReportAdapter.ReportHeaderViewHolder target = this.target;
    // Calling unbind twice throws here, since target is already null after the first call.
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
