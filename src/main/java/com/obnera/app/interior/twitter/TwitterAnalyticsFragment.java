/*
 * Shows the connected Twitter account's profile header and report list, loading a dashboard
 * through the TwitterProvider found in onAttach. onViewCreated first fills the header from the
 * locally held profile, then calls loadTwitterInfo. Pull-to-refresh calls updateProfile, which
 * asks the server to update before fetching the dashboard. Both requests share the loading flag,
 * so only one runs at a time, and both succeed into onTitterInfoLoaded. That method redraws the
 * view and keeps polling every five seconds while the server reports an update in progress. An
 * HTTP error with status 500 or above logs the account out.
 */
package com.obnera.app.interior.twitter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.obnera.app.R;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.analytic.AppMetricaHelper;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.errhandler.RetrofitException;
import com.obnera.app.data.rest.response.ReportItem;
import com.obnera.app.data.rest.response.SettingsResponse;
import com.obnera.app.data.rest.twitter.response.TwitterDashboardResponse;
import com.obnera.app.data.rest.twitter.response.TwitterProfile;
import com.obnera.app.interior.AnalyticsFragment;
import com.obnera.app.interior.MainActivityInteractor;
import com.obnera.app.interior.purchase.PurchaseFlowManager;
import com.obnera.app.view.STrackerSwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TwitterAnalyticsFragment extends AnalyticsFragment {

    public static final String TAG = "TwitterAnalyticsFragment";

    @BindView(R.id.iv_avatar)
    ImageView avatarImage;
    @BindView(R.id.tv_user_name)
    TextView userNameText;
    @BindView(R.id.swipe_to_refresh)
    STrackerSwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.container_reports)
    ViewGroup reportsContainer;
    @BindView(R.id.tv_posts_count)
    TextView postsCountText;
    @BindView(R.id.tv_follower_count)
    TextView followerCount;
    @BindView(R.id.tv_following_count)
    TextView followingCount;
    @BindView(R.id.progress_bar_loading)
    ProgressBar loadingProgressBar;

    /**
     * True from the start of a dashboard request until its success or error handler runs.
     * loadTwitterInfo and updateProfile return early while it is set.
     */
    private boolean loading;
    /**
     * Holds the update value from the counter of the last dashboard response.
     */
    private long lastUpdateTime;

    private TwitterProvider twitterProvider;
    private MainActivityInteractor mainActivityInteractor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivityInteractor = (MainActivityInteractor) context;
        // When nested, the parent fragment provides the API; otherwise the hosting activity must
        // implement TwitterProvider, or this cast throws.
        twitterProvider = (TwitterProvider) (isNestedFragment() ? getParentFragment() : context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_twitter_analytics, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeToRefresh.setColorSchemeResources(R.color.downy);
        // The swipe spinner is hidden at once; the request's progress is shown by
        // loadingProgressBar instead.
        swipeToRefresh.setOnRefreshListener(() -> {
            updateProfile();
            swipeToRefresh.setRefreshing(false);
        });

        // Fills the header from the profile already held by the manager, if there is one, so it
        // shows before the network answer arrives.
        STrackerApp.self()
                .getSocialNetworkManager()
                .getTwitterProfile()
                .executeIfPresent(this::setupUserInfo);

        loadTwitterInfo();
    }

    @Override
    protected void openReport(ReportItem reportItem, String url) {
        SettingsResponse settings = getLocalSettings().get();
        // Reports are gated by the launch mode read from local settings.
        if (PurchaseFlowManager.isNeedPayToUse(PurchaseFlowManager.From.ANALYTICS_FRAGMENT, settings.getLaunchMode())) {

            // After the purchase dialog's callback, openReport runs again and re-checks the gate,
            // so the report opens only once payment is no longer required.
            mainActivityInteractor.openPurchaseDialog(() -> openReport(reportItem, url));

        } else {
            AppMetricaHelper.track("Twitter Dashboard", reportItem.getName());
            super.openReport(reportItem, url);
        }
    }

    @Override
    public String onRequestReportDialogTitle(String url) {
        return getString(R.string.twitter);
    }

    private void setupUserInfo(TwitterProfile twitterProfile) {
        if (twitterProfile.getAvatar().isPresent()) {
            Glide.with(this)
                    .load(twitterProfile.getAvatar().get())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.ic_person_outline_black_24px);
        }
        userNameText.setText(twitterProfile.getFullName());
        followingCount.setText(String.format(getResources().getString(R.string.x_following), twitterProfile.getCountFollowings()));

        postsCountText.setText(String.format(getResources().getQuantityString(R.plurals.x_posts, twitterProfile.getCountStatuses()), twitterProfile.getCountStatuses()));
        followerCount.setText(String.format(getResources().getQuantityString(R.plurals.x_followers, twitterProfile.getCountFollowers()), twitterProfile.getCountFollowers()));
    }

    public void loadTwitterInfo() {
        // Drops overlapping calls, such as a poll, a becoming-visible reload and an initial load
        // that fire together.
        if (loading) return;

        loadingProgressBar.setVisibility(View.VISIBLE);
        loading = true;

        twitterProvider.provideApi()
                .getDashboard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(this::onTitterInfoLoaded, e -> {
                    loading = false;
                    // The view may have been unbound by the time the error arrives, leaving this
                    // field null.
                    if (loadingProgressBar != null) loadingProgressBar.setVisibility(View.GONE);
                    // Only server-side HTTP failures log out: a 503 does, a 404 or a network
                    // timeout does not.
                    if (e.getKind() == RetrofitException.Kind.HTTP && e.getResponse().code() >= 500) {
                        twitterProvider.logOut();
                    }
                }));
    }

    private void onTitterInfoLoaded(TwitterDashboardResponse twitterDashboardResponse) {
        // Cleared before any poll is posted, so the delayed loadTwitterInfo passes its guard.
        loading = false;
        lastUpdateTime = twitterDashboardResponse.getTwitterCounter().getUpdate();
        setupUserInfo(twitterDashboardResponse.getTwitterProfile());
        printReports(reportsContainer, twitterDashboardResponse.getReports());

        // While the server is still collecting data, poll again in 5 seconds
        if (twitterDashboardResponse.getTwitterCounter().isUpdateInProgress()) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            // The poll is posted to the fragment's view, so it is only scheduled while a view
            // exists; the delay is 5000 ms.
            if (getView() != null)
                getView().postDelayed(this::loadTwitterInfo, TimeUnit.SECONDS.toMillis(5L));
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    private void updateProfile() {
        if (loading) return;

        loadingProgressBar.setVisibility(View.VISIBLE);
        loading = true;

        // The dashboard is fetched only after the update call succeeds; an error from either call
        // reaches the same error handler below.
        twitterProvider.provideApi()
                .update()
                .flatMap(twitterUpdateResponse -> twitterProvider.provideApi().getDashboard())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(this::onTitterInfoLoaded, e -> {
                    loading = false;
                    if (loadingProgressBar != null) loadingProgressBar.setVisibility(View.GONE);
                    if (e.getKind() == RetrofitException.Kind.HTTP && e.getResponse().code() >= 500) {
                        twitterProvider.logOut();
                    }
                }));
    }

}
