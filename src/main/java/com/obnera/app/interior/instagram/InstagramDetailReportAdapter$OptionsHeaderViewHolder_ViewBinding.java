/*
 * Looks up the three option buttons of the options header row by id in the inflated row view and
 * stores them on the holder, each required to be a ViewGroup; unbind clears them again.
 */
package com.obnera.app.interior.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class InstagramDetailReportAdapter$OptionsHeaderViewHolder_ViewBinding implements Unbinder {
  private InstagramDetailReportAdapter.OptionsHeaderViewHolder target;

  @UiThread
  public InstagramDetailReportAdapter$OptionsHeaderViewHolder_ViewBinding(InstagramDetailReportAdapter.OptionsHeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view is not a
    // ViewGroup, so the holder never ends up with a null button.
    target.likesBtn = Utils.findRequiredViewAsType(source, R.id.btn_likes, "field 'likesBtn'", ViewGroup.class);
    target.commentsBtn = Utils.findRequiredViewAsType(source, R.id.btn_comments, "field 'commentsBtn'", ViewGroup.class);
    target.popularBtn = Utils.findRequiredViewAsType(source, R.id.btn_popular, "field 'popularBtn'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramDetailReportAdapter.OptionsHeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likesBtn = null;
    target.commentsBtn = null;
    target.popularBtn = null;
  }
}
