/*
 * Fills the six view fields of ReportAdapter.UserViewHolder, one user row, from the row layout
 * passed as source, and clears them again on unbind. Every lookup here is required, so each layout
 * the adapter inflates for user rows must contain all of these ids.
 */
package com.obnera.app.interior.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class ReportAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private ReportAdapter.UserViewHolder target;

  @UiThread
  public ReportAdapter$UserViewHolder_ViewBinding(ReportAdapter.UserViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view can't be cast to the given class, and
    // names the field in the message.
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameText'", TextView.class);
    target.likesCountText = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'likesCountText'", TextView.class);
    target.commentsCountText = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'commentsCountText'", TextView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.commentsContainer = Utils.findRequiredViewAsType(source, R.id.container_comments, "field 'commentsContainer'", ViewGroup.class);
    target.likesContainer = Utils.findRequiredViewAsType(source, R.id.container_likes, "field 'likesContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of nulling
    // the fields twice.
    this.target = null;

    target.userNameText = null;
    target.likesCountText = null;
    target.commentsCountText = null;
    target.avatarImage = null;
    target.commentsContainer = null;
    target.likesContainer = null;
  }
}
