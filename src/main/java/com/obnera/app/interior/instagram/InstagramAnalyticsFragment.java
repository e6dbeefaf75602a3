/*
 * Shows an Instagram analytics dashboard: profile, follower, following and post counts, like and
 * comment totals and averages, the most popular post and a report list. On view creation it shows
 * any saved profile and fetches the dashboard; swipe-to-refresh first asks the server to update,
 * then fetches. Both paths share the loading flag so one request runs at a time, and both end in
 * onAnalyticsLoaded, which saves the profile, fills the views and fetches again after five seconds
 * while the server reports an update in progress. An HTTP status of 500 or more logs the user out;
 * opening a report may first require a purchase.
 */
package com.obnera.app.interior.instagram;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.obnera.app.R;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.analytic.AppMetricaHelper;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.errhandler.RetrofitException;
import com.obnera.app.data.rest.instagram.InstagramApiProvider;
import com.obnera.app.data.rest.instagram.response.InstagramDashboardResponse;
import com.obnera.app.data.rest.instagram.response.InstagramMedia;
import com.obnera.app.data.rest.instagram.response.InstagramProfile;
import com.obnera.app.data.rest.instagram.response.InstragramCounter;
import com.obnera.app.data.rest.response.ReportItem;
import com.obnera.app.interior.AnalyticsFragment;
import com.obnera.app.interior.MainActivityInteractor;
import com.obnera.app.interior.purchase.PurchaseFlowManager;
import com.obnera.app.view.STrackerSwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class InstagramAnalyticsFragment extends AnalyticsFragment
        implements InstagramAnalyticsProvider {
    public static final String TAG = InstagramAnalyticsFragment.class.getSimpleName();

    @BindView(R.id.tv_user_name)
    TextView userNameText;

    @BindView(R.id.swipe_to_refresh)
    STrackerSwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.iv_avatar)
    ImageView avatarImage;

    @BindView(R.id.progress_bar_loading)
    View loadingProgressBar;

    @BindView(R.id.tv_posts_count)
    TextView postsCountText;

    @BindView(R.id.tv_following_count)
    TextView followingCount;

    @BindView(R.id.tv_follower_count)
    TextView followerCount;

    @BindView(R.id.container_reports)
    ViewGroup reportsContainer;

    @BindView(R.id.tv_comments_count)
    TextView commentsCountText;

    @BindView(R.id.tv_likes_count)
    TextView likesCountText;

    @BindView(R.id.iv_post_photo)
    ImageView postPhotoImage;

    @BindView(R.id.tv_no_data_yet)
    TextView noDataYetText;

    @BindView(R.id.cv_most_popular_post)
    CardView mostPopularPostCard;

    @BindView(R.id.container_post_content)
    ViewGroup postContentContainer;

    @BindView(R.id.tv_likes_per_post)
    TextView likesPerPostText;

    @BindView(R.id.tv_comments_per_post)
    TextView commentPerPostText;

    @BindView(R.id.tv_total_likes)
    TextView totalLikesText;

    @BindView(R.id.tv_total_comments)
    TextView totalCommentsText;

    /**
     * The parent fragment when this one is nested, otherwise the host activity; assigned in
     * onAttach, which throws ClassCastException if that object does not implement
     * InstagramProvider.
     */
    private InstagramProvider instagramProvider;
    private MainActivityInteractor mainActivityInteractor;
    /**
     * Blocks overlapping dashboard requests. It is set back to false in onAnalyticsLoaded or on an
     * error.
     */
    private boolean loading;
    private long lastUpdateTime;
    /**
     * The most popular post from the last dashboard, or null when there is none; it decides which
     * card content is visible and whether openDetailReport does anything.
     */
    private InstagramMedia popularPost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivityInteractor = (MainActivityInteractor) context;
        instagramProvider = (InstagramProvider) (isNestedFragment() ? getParentFragment() : context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_instagram_analytics, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh.setColorSchemeResources(R.color.downy);
        // The swipe spinner is stopped right away, even when updateProfile returns early because a
        // load is running; progress is then shown by loadingProgressBar.
        swipeToRefresh.setOnRefreshListener(() -> {
            updateProfile();
            swipeToRefresh.setRefreshing(false);
        });
        // Shows the saved profile, if any, before the network result arrives.
        STrackerApp.self().getSocialNetworkManager().getInstagramProfile()
                .executeIfPresent(this::setupUserInfo);
        loadAnalytics();
    }

    @Override
    public String onRequestReportDialogTitle(String url) {
        return getString(R.string.instagram);
    }

    @Override
    protected void openReport(ReportItem reportItem, String url) {
        // When payment is required, the purchase dialog gets a callback that repeats this call
        // with the same arguments, so the check runs again when that callback is invoked.
        if (PurchaseFlowManager.isNeedPayToUse(PurchaseFlowManager.From.ANALYTICS_FRAGMENT, getLocalSettings().get().getLaunchMode())) {
            mainActivityInteractor.openPurchaseDialog(() -> openReport(reportItem, url));
            return;
        }
        // The report name is tracked under the dashboard event before the base class opens it.
        AppMetricaHelper.track("Instagram Dashboard", reportItem.getName());
        super.openReport(reportItem, url);
    }

    @Override
    public InstagramApiProvider provideApi() {
        return instagramProvider.provideApi();
    }

    @OnClick(R.id.container_post_content)
    void openDetailReport() {
        // The tag lookup keeps a second dialog from opening on repeated taps, and nothing opens
        // until a popular post has loaded.
        if (getChildFragmentManager().findFragmentByTag(InstagramDetailReportDialog.TAG) == null
                && popularPost != null) {
            InstagramDetailReportDialog detailReportDialog = new InstagramDetailReportDialog();
            detailReportDialog.show(getChildFragmentManager(), InstagramDetailReportDialog.TAG);
        }
    }

    /**
     * Loads the avatar with a cross-fade when a URL is present, otherwise shows the placeholder
     * icon, then sets the name.
     */
    private void setupUserInfo(InstagramProfile instagramProfile) {
        instagramProfile
                .getAvatar()
                .executeIfPresent(s -> Glide
                        .with(this)
                        .load(s)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(avatarImage))
                .executeIfAbsent(() -> avatarImage.setImageResource(R.drawable.ic_person_outline_black_24px));
        userNameText.setText(instagramProfile.getFullName());
    }

    public void loadAnalytics() {
        // A request already in flight wins; this call is dropped, not queued.
        if (loading) {
            return;
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Set before subscribing so any call made while the request runs hits the guard above.
        loading = true;
        // The request runs on the IO scheduler and results arrive on the main thread, where both
        // handlers touch views.
        instagramProvider
                .provideApi()
                .getDashboard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(
                        this::onAnalyticsLoaded,
                        e -> {
                            loading = false;
                            loadingProgressBar.setVisibility(View.GONE);
                            // Only HTTP status 500 or higher logs the user out. All other errors
                            // change nothing else.
                            if (e.getKind() == RetrofitException.Kind.HTTP
                                    && e.getResponse().code() >= 500) {
                                instagramProvider.logOut();
                            }
                        }));
    }

    private void updateProfile() {
        if (loading) {
            return;
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
        loading = true;
        // flatMap fetches the dashboard only after update succeeds; a failure in either step
        // reaches the error handler below.
        instagramProvider
                .provideApi()
                .update()
                .flatMap(instagramUpdateResponse -> instagramProvider.provideApi().getDashboard())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(this::onAnalyticsLoaded, e -> {
                    loading = false;
                    loadingProgressBar.setVisibility(View.GONE);
                    // Same logout rule as in loadAnalytics.
                    if (e.getKind() == RetrofitException.Kind.HTTP && e.getResponse().code() >= 500) {
                        instagramProvider.logOut();
                    }
                }));
    }

    private void onAnalyticsLoaded(InstagramDashboardResponse instagramDashboardResponse) {
        // Cleared first so the delayed loadAnalytics scheduled below can pass its guard.
        loading = false;
        lastUpdateTime = instagramDashboardResponse.getInstragramCounter().getUpdate();
        setupUserInfo(instagramDashboardResponse.getInstagramProfile());
        // The profile is saved so the next onViewCreated can show it before loading.
        STrackerApp.self()
                .getSocialNetworkManager()
                .setInstagramProfile(instagramDashboardResponse.getInstagramProfile())
                .save();
        updateCounterInfo(instagramDashboardResponse.getInstragramCounter());
        printReports(reportsContainer, instagramDashboardResponse.getReportItems());
        if (instagramDashboardResponse.getInstragramCounter().isUpdateInProgress()) {
            // Poll again while the server is still updating the data
            loadingProgressBar.setVisibility(View.VISIBLE);
            // getView is null once the view is destroyed, and then no further request is
            // scheduled.
            if (getView() != null) {
                // TimeUnit converts 5 seconds to 5000 ms for postDelayed.
                getView().postDelayed(this::loadAnalytics, TimeUnit.SECONDS.toMillis(5));
            }
        } else {
            // Once the server reports the update finished, the progress indicator is hidden.
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the counts, totals, per-post averages and the popular-post card from one counter
     * object.
     */
    private void updateCounterInfo(InstragramCounter counter) {
        // An absent media item becomes null, which switches the card to its no-data state below.
        popularPost = counter.getInstagramMedia().orElse(null);
        int followers = counter.getInstagramFollowers().getAll();
        int followings = counter.getInstagramFollowings().getAll();
        int posts = counter.getInstagramData().getPostsCount();

        // getQuantityString picks the plural form matching the count (for 1 the singular form in
        // English) and String.format then inserts the number; the following count uses one string
        // for every count.
        postsCountText.setText(String.format(getResources().getQuantityString(R.plurals.x_posts, posts), posts));
        followingCount.setText(String.format(getResources().getString(R.string.x_following), followings));
        followerCount.setText(String.format(getResources()
                .getQuantityString(R.plurals.x_followers, followers), followers));
        totalCommentsText.setText(String.valueOf(counter.getInstagramData().getTotalComments()));
        totalLikesText.setText(String.valueOf(counter.getInstagramData().getTotalLikes()));
        likesPerPostText.setText(String.format(getString(R.string.float_print_value), counter.getInstagramData().getLikesPerPost()));
        commentPerPostText.setText(String.format(getString(R.string.float_print_value), counter.getInstagramData().getCommentsPerPost()));

        // INVISIBLE rather than GONE keeps the space, so the card keeps its layout in both states.
        postContentContainer.setVisibility(popularPost != null ? View.VISIBLE : View.INVISIBLE);
        noDataYetText.setVisibility(popularPost == null ? View.VISIBLE : View.INVISIBLE);
        mostPopularPostCard.setCardBackgroundColor(getResources()
                .getColor(popularPost != null ? R.color.robins_egg_blue : R.color.pumice));
        if (popularPost != null) {
            likesCountText.setText(String.valueOf(popularPost.getCountLikes()));
            commentsCountText.setText(String.valueOf(popularPost.getCountComments()));
            // Without a preview the image is cleared so a photo from an earlier load does not
            // remain.
            popularPost.getUrlPreview().executeIfPresent(s -> Glide
                    .with(this)
                    .load(s)
                    .apply(new RequestOptions().centerCrop())
                    .into(postPhotoImage))
                    .executeIfAbsent(() -> Glide.with(this).clear(postPhotoImage));
        }
    }
}
