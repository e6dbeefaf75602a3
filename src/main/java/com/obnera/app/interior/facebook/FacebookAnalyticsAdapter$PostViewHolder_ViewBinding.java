/*
 * Butter Knife binding for a post row's holder: the constructor finds each view by id in the
 * inflated row, including the photo ImageView, and stores it in the holder's fields; unbind sets
 * them all to null and may run only once.
 */
package com.obnera.app.interior.facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class FacebookAnalyticsAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private FacebookAnalyticsAdapter.PostViewHolder target;

  @UiThread
  public FacebookAnalyticsAdapter$PostViewHolder_ViewBinding(
      FacebookAnalyticsAdapter.PostViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view is of
    // another type.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.container_content, "field 'contentContainer'", CardView.class);
    target.noDataYetText = Utils.findRequiredViewAsType(source, R.id.tv_no_data_yet, "field 'noDataYetText'", TextView.class);
    target.postContentContainer = Utils.findRequiredViewAsType(source, R.id.container_post_content, "field 'postContentContainer'", ViewGroup.class);
    target.postPhotoImage = Utils.findRequiredViewAsType(source, R.id.iv_post_photo, "field 'postPhotoImage'", ImageView.class);
    target.likesCountText = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'likesCountText'", TextView.class);
    target.commentsCountText = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'commentsCountText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebookAnalyticsAdapter.PostViewHolder target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, which is how a repeated unbind is caught.
    this.target = null;

    target.contentContainer = null;
    target.noDataYetText = null;
    target.postContentContainer = null;
    target.postPhotoImage = null;
    target.likesCountText = null;
    target.commentsCountText = null;
  }
}
