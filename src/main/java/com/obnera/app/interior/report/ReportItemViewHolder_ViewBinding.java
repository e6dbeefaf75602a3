/*
 * Fills the five view fields of ReportItemViewHolder from its row layout and clears them again on
 * unbind. Every lookup is required, so the row layout must contain each id with a view of the
 * stated type.
 */
package com.obnera.app.interior.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class ReportItemViewHolder_ViewBinding implements Unbinder {
  private ReportItemViewHolder target;

  @UiThread
  public ReportItemViewHolder_ViewBinding(ReportItemViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw and name the field in the
    // message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBar'", ProgressBar.class);
    target.categoriesName = Utils.findRequiredViewAsType(source, R.id.tv_categories_name, "field 'categoriesName'", TextView.class);
    target.categoriesDelta = Utils.findRequiredViewAsType(source, R.id.tv_categories_delta, "field 'categoriesDelta'", TextView.class);
    target.categoriesValue = Utils.findRequiredViewAsType(source, R.id.tv_categories_value, "field 'categoriesValue'", TextView.class);
    target.avatarsContainer = Utils.findRequiredViewAsType(source, R.id.container_avatars, "field 'avatarsContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.progressBar = null;
    target.categoriesName = null;
    target.categoriesDelta = null;
    target.categoriesValue = null;
    target.avatarsContainer = null;
  }
}
