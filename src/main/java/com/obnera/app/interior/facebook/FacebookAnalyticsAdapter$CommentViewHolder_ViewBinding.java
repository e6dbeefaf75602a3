/*
 * Butter Knife binding for a comment row's holder: the constructor looks up each view by id in the
 * inflated row and assigns it to the holder's fields, and unbind clears them again, which may be
 * done only once.
 */
package com.obnera.app.interior.facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class FacebookAnalyticsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private FacebookAnalyticsAdapter.CommentViewHolder target;

  @UiThread
  public FacebookAnalyticsAdapter$CommentViewHolder_ViewBinding(
      FacebookAnalyticsAdapter.CommentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.container_content, "field 'contentContainer'", CardView.class);
    target.noDataYetText = Utils.findRequiredViewAsType(source, R.id.tv_no_data_yet, "field 'noDataYetText'", TextView.class);
    target.commentContentContainer = Utils.findRequiredViewAsType(source, R.id.container_comment_content, "field 'commentContentContainer'", ViewGroup.class);
    target.likesCountText = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'likesCountText'", TextView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebookAnalyticsAdapter.CommentViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind is detected.
    this.target = null;

    target.contentContainer = null;
    target.noDataYetText = null;
    target.commentContentContainer = null;
    target.likesCountText = null;
    target.userNameText = null;
  }
}
