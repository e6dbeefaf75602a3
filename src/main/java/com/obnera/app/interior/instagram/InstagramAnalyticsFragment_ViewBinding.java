/*
 * Binds InstagramAnalyticsFragment's views to its fields and routes clicks on the
 * most-popular-post card to openDetailReport. The constructor looks up every view under source.
 * Each lookup fails at once if the view is absent or of the wrong type, and the quoted description
 * names the field or method affected. unbind reverses the binding: it nulls every field and
 * detaches the card's listener. unbind may run only once per binding.
 */
package com.obnera.app.interior.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;
import com.obnera.app.view.STrackerSwipeRefreshLayout;

public class InstagramAnalyticsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null here marks the bindings as cleared.
   */
  private InstagramAnalyticsFragment target;

  /**
   * Keeps the card view so unbind can detach its listener after the fragment's own field has been
   * nulled.
   */
  private View view7f0a00b3;

  @UiThread
  public InstagramAnalyticsFragment_ViewBinding(final InstagramAnalyticsFragment target,
      View source) {
    this.target = target;

    View view;
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameText'", TextView.class);
    target.postsCountText = Utils.findRequiredViewAsType(source, R.id.tv_posts_count, "field 'postsCountText'", TextView.class);
    target.followerCount = Utils.findRequiredViewAsType(source, R.id.tv_follower_count, "field 'followerCount'", TextView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.tv_following_count, "field 'followingCount'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", STrackerSwipeRefreshLayout.class);
    target.reportsContainer = Utils.findRequiredViewAsType(source, R.id.container_reports, "field 'reportsContainer'", ViewGroup.class);
    target.loadingProgressBar = Utils.findRequiredView(source, R.id.progress_bar_loading, "field 'loadingProgressBar'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.cv_most_popular_post, "field 'mostPopularPostCard' and method 'openDetailReport'");
    // Checks that the found view is a CardView before storing it.
    target.mostPopularPostCard = Utils.castView(view, R.id.cv_most_popular_post, "field 'mostPopularPostCard'", CardView.class);
    view7f0a00b3 = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not open the
    // detail report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDetailReport();
      }
    });
    target.noDataYetText = Utils.findRequiredViewAsType(source, R.id.tv_no_data_yet, "field 'noDataYetText'", TextView.class);
    target.postContentContainer = Utils.findRequiredViewAsType(source, R.id.container_post_content, "field 'postContentContainer'", ViewGroup.class);
    target.postPhotoImage = Utils.findRequiredViewAsType(source, R.id.iv_post_photo, "field 'postPhotoImage'", ImageView.class);
    target.likesCountText = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'likesCountText'", TextView.class);
    target.commentsCountText = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'commentsCountText'", TextView.class);
    target.totalCommentsText = Utils.findRequiredViewAsType(source, R.id.tv_total_comments, "field 'totalCommentsText'", TextView.class);
    target.totalLikesText = Utils.findRequiredViewAsType(source, R.id.tv_total_likes, "field 'totalLikesText'", TextView.class);
    target.likesPerPostText = Utils.findRequiredViewAsType(source, R.id.tv_likes_per_post, "field 'likesPerPostText'", TextView.class);
    target.commentPerPostText = Utils.findRequiredViewAsType(source, R.id.tv_comments_per_post, "field 'commentPerPostText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramAnalyticsFragment target = this.target;
    // A second unbind call fails here instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even while the steps below run.
    this.target = null;

    target.avatarImage = null;
    target.userNameText = null;
    target.postsCountText = null;
    target.followerCount = null;
    target.followingCount = null;
    target.swipeToRefresh = null;
    target.reportsContainer = null;
    target.loadingProgressBar = null;
    target.mostPopularPostCard = null;
    target.noDataYetText = null;
    target.postContentContainer = null;
    target.postPhotoImage = null;
    target.likesCountText = null;
    target.commentsCountText = null;
    target.totalCommentsText = null;
    target.totalLikesText = null;
    target.likesPerPostText = null;
    target.commentPerPostText = null;

    // Detaching the listener stops later card clicks from calling openDetailReport on the fragment
    // after it has let go of its views.
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
  }
}
