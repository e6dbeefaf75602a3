/*
 * Fills the post holder's three count indicators and its photo view from the inflated row by id,
 * and clears them again in unbind.
 */
package com.obnera.app.interior.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class InstagramDetailReportAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private InstagramDetailReportAdapter.PostViewHolder target;

  @UiThread
  public InstagramDetailReportAdapter$PostViewHolder_ViewBinding(InstagramDetailReportAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    // The adapter later reads child 1 of each indicator as a TextView holding the count, so these
    // ViewGroups need at least two children in the post layout.
    target.commentsIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_comments, "field 'commentsIndicator'", ViewGroup.class);
    target.likesIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_likes, "field 'likesIndicator'", ViewGroup.class);
    target.popularIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_popular, "field 'popularIndicator'", ViewGroup.class);
    // The photo must be an ImageView because the adapter loads pictures into it with Glide.
    target.postImage = Utils.findRequiredViewAsType(source, R.id.iv_post_photo, "field 'postImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramDetailReportAdapter.PostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so a repeated unbind throws
    // instead of clearing twice.
    this.target = null;

    target.commentsIndicator = null;
    target.likesIndicator = null;
    target.popularIndicator = null;
    target.postImage = null;
  }
}
