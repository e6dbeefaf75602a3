/*
 * Ties a ReportDialog to its layout. It stores the title text and report list in the dialog's
 * fields and sends debounced clicks on the tv_close view to close(). unbind() clears those fields
 * and the listener once, and throws IllegalStateException if it is called again.
 */
package com.obnera.app.interior.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

/**
 * Binds the report title and list and wires the close button.
 */
public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  /**
   * Held only so unbind can remove the click listener, because the dialog keeps no field for it.
   */
  private View closeButton;

  @UiThread
  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.reportRecycler = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'reportRecycler'", RecyclerView.class);
    // The close control is a TextView id, not a button, but any view can take the click listener.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'close'");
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
    ReportDialog target = this.target;
    // A null target means unbind already ran, because the next line clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.reportRecycler = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
