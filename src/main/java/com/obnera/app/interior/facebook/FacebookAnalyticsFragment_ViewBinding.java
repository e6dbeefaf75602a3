/*
 * Binds FacebookAnalyticsFragment's view fields to views found by id in its inflated layout, and
 * sets them back to null on unbind.
 */
package com.obnera.app.interior.facebook;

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
import com.obnera.app.view.STrackerRecyclerView;
import com.obnera.app.view.STrackerSwipeRefreshLayout;

public class FacebookAnalyticsFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the fragment's fields. It is nulled on unbind to mark the binding
     * as finished.
     */
    private FacebookAnalyticsFragment target;

    @UiThread
    public FacebookAnalyticsFragment_ViewBinding(FacebookAnalyticsFragment target, View source) {
        this.target = target;

        // Throws if a view id is missing or has the wrong type. The field name is passed in for
        // the error message.
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
        target.userNameText = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameText'", TextView.class);
        target.emailText = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'emailText'", TextView.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", STrackerSwipeRefreshLayout.class);
        target.facebookLikesRecycler = Utils.findRequiredViewAsType(source, R.id.rv_facebook_likes, "field 'facebookLikesRecycler'", STrackerRecyclerView.class);
        target.reportsContainer = Utils.findRequiredViewAsType(source, R.id.container_reports, "field 'reportsContainer'", ViewGroup.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'loadingProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FacebookAnalyticsFragment target = this.target;
        // A second unbind fails fast instead of clearing again silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views that are being destroyed.
        target.avatarImage = null;
        target.userNameText = null;
        target.emailText = null;
        target.swipeToRefresh = null;
        target.facebookLikesRecycler = null;
        target.reportsContainer = null;
        target.loadingProgressBar = null;
    }
}
