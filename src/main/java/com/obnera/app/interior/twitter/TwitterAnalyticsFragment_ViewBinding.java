/*
 * Binds each view field of TwitterAnalyticsFragment to its view in the inflated layout and clears
 * them again on unbind. The constructor looks up each id under source and casts the view to the
 * field's type. unbind clears the target and every field, so the fragment no longer references the
 * old view tree.
 */
package com.obnera.app.interior.twitter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnera.app.R;
import com.obnera.app.view.STrackerSwipeRefreshLayout;

public class TwitterAnalyticsFragment_ViewBinding implements Unbinder {
  private TwitterAnalyticsFragment target;

  @UiThread
  public TwitterAnalyticsFragment_ViewBinding(final TwitterAnalyticsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type, so the layout must contain all eight ids with matching types.
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameText'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", STrackerSwipeRefreshLayout.class);
    target.reportsContainer = Utils.findRequiredViewAsType(source, R.id.container_reports, "field 'reportsContainer'", ViewGroup.class);
    target.postsCountText = Utils.findRequiredViewAsType(source, R.id.tv_posts_count, "field 'postsCountText'", TextView.class);
    target.followerCount = Utils.findRequiredViewAsType(source, R.id.tv_follower_count, "field 'followerCount'", TextView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.tv_following_count, "field 'followingCount'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwitterAnalyticsFragment target = this.target;
    // A second unbind throws. The target is cleared before the fields, so this guard catches every
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the fragment's view fields are null, which is why its request error handlers
    // test loadingProgressBar before use.
    target.avatarImage = null;
    target.userNameText = null;
    target.swipeToRefresh = null;
    target.reportsContainer = null;
    target.postsCountText = null;
    target.followerCount = null;
    target.followingCount = null;
    target.loadingProgressBar = null;
  }
}
