/*
 * Ties an InstagramDetailReportDialog to its inflated layout. The constructor finds the progress
 * bar and report list by id and stores them in the dialog's fields, then sends debounced clicks on
 * the close button to close(). unbind() undoes this once: it nulls those fields, detaches the
 * click listener and drops its own references, and a second call throws IllegalStateException.
 */
package com.obnera.app.interior.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

/**
 * Binds the loading bar and media list and wires the close button.
 */
public class InstagramDetailReportDialog_ViewBinding implements Unbinder {
  private InstagramDetailReportDialog target;

  /**
   * Kept only so that unbind can detach the listener, because the dialog has no field for this
   * button.
   */
  private View closeButton;

  @UiThread
  public InstagramDetailReportDialog_ViewBinding(final InstagramDetailReportDialog target, View source) {
    this.target = target;

    View view;
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'loadingProgressBar'", ProgressBar.class);
    target.reportRecycler = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'reportRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramDetailReportDialog target = this.target;
    // Clearing target first marks the binding as used, so a repeated unbind fails here before
    // touching the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.reportRecycler = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
