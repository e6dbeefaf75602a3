/*
 * Shows a connected Facebook account's dashboard: a profile header, a horizontal snapping list
 * with the best media and best comment, and report entries. On view creation it first shows any
 * stored profile, then loadAnalytics fetches the dashboard on an io thread and hands it on the
 * main thread to onDashboardInfoLoaded. That method saves the profile, fills the adapter and
 * reports, and schedules another load every 5 seconds while the server says an update is in
 * progress. Pull-to-refresh asks the server to update before fetching the dashboard. Both paths
 * share the loading flag, so no new request starts while one is running, and a 5xx HTTP error logs
 * the account out through the provider.
 */
package com.obnera.app.interior.facebook;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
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
import com.obnera.app.data.rest.facebook.response.FacebookComment;
import com.obnera.app.data.rest.facebook.response.FacebookCounter;
import com.obnera.app.data.rest.facebook.response.FacebookDashboardResponse;
import com.obnera.app.data.rest.facebook.response.FacebookMedia;
import com.obnera.app.data.rest.facebook.response.FacebookProfile;
import com.obnera.app.data.rest.response.ReportItem;
import com.obnera.app.interior.AnalyticsFragment;
import com.obnera.app.interior.MainActivityInteractor;
import com.obnera.app.interior.MostPopularPostDialogFragment;
import com.obnera.app.interior.purchase.PurchaseFlowManager;
import com.obnera.app.view.STrackerRecyclerView;
import com.obnera.app.view.STrackerSwipeRefreshLayout;
import com.obnera.app.view.snapping.GravitySnapHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FacebookAnalyticsFragment extends AnalyticsFragment {

    /**
     * Tag that FacebookFragment uses to find this child and reload it when the tab becomes
     * visible.
     */
    public static final String TAG = "FacebookAnalyticsFragment";

    /**
     * Supplies the API and the log-out action. It is the parent fragment when nested and the host
     * activity otherwise, and is set in onAttach.
     */
    private FacebookProvider facebookProvider;

    /**
     * The host activity, used here only to open the purchase dialog before a paid report.
     */
    private MainActivityInteractor mainActivityInteractor;

    @BindView(R.id.tv_user_name)
    TextView userNameText;
    @BindView(R.id.iv_avatar)
    ImageView avatarImage;
    @BindView(R.id.tv_email)
    TextView emailText;
    @BindView(R.id.swipe_to_refresh)
    STrackerSwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.rv_facebook_likes)
    STrackerRecyclerView facebookLikesRecycler;
    @BindView(R.id.container_reports)
    ViewGroup reportsContainer;
    @BindView(R.id.progress_bar_loading)
    ProgressBar loadingProgressBar;

    private FacebookAnalyticsAdapter facebookAnalyticsAdapter;

    private long lastUpdateTime;

    /**
     * Keeps polling, pull-to-refresh and tab visibility from starting overlapping dashboard
     * requests. It is set before a request starts and cleared when a dashboard or an error arrives.
     */
    private boolean loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host activity does not implement
        // MainActivityInteractor.
        mainActivityInteractor = (MainActivityInteractor) context;
        // When nested, the parent fragment must implement FacebookProvider (FacebookFragment
        // does). Otherwise the activity must.
        facebookProvider = (FacebookProvider) (isNestedFragment() ? getParentFragment() : context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_facebook_analytics, container, false);
        // Fills the @BindView fields, which onViewCreated reads straight away.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeToRefresh.setColorSchemeResources(R.color.downy);
        facebookAnalyticsAdapter = new FacebookAnalyticsAdapter();
        facebookLikesRecycler.setAdapter(facebookAnalyticsAdapter);
        facebookLikesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        swipeToRefresh.setRecyclerView(facebookLikesRecycler);
        swipeToRefresh.setOnRefreshListener(() -> {
            // The swipe spinner is hidden at once, and progress shows on loadingProgressBar
            // instead. If a request is already running, updateInfo ignores the pull.
            swipeToRefresh.setRefreshing(false);
            updateInfo();
        });
        // Listeners receive an optional value, so a dialog opens only when a best comment or post
        // is present.
        facebookAnalyticsAdapter.setOnBestCommentClickListener(facebookPopularComment ->
                facebookPopularComment.executeIfPresent(this::openMostPopularComment));
        facebookAnalyticsAdapter.setOnBestMediaClickListener(facebookPopularPost ->
                facebookPopularPost.executeIfPresent(this::openMostPopularPost));

        // Snaps the horizontal list so items line up with its start edge.
        SnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(facebookLikesRecycler);

        // Shows the locally stored profile before the network dashboard arrives. Nothing happens
        // when none is stored.
        STrackerApp.self().getSocialNetworkManager().getFacebookProfile().executeIfPresent(this::setupUserInfo);

        loadAnalytics();
    }

    @Override
    public String onRequestReportDialogTitle(String url) {
        // The title is always the Facebook string, whatever the url.
        return getString(R.string.facebook);
    }

    @Override
    protected void openReport(ReportItem reportItem, String url) {
        // When the launch mode requires payment, the purchase dialog's callback calls this method
        // again, so the check runs a second time before the report opens.
        if (PurchaseFlowManager.isNeedPayToUse(PurchaseFlowManager.From.ANALYTICS_FRAGMENT,
                getLocalSettings().get().getLaunchMode())) {
            mainActivityInteractor.openPurchaseDialog(() -> openReport(reportItem, url));
            return;
        }

        // Tracking happens only on the path where the report actually opens.
        AppMetricaHelper.track("Facebook Dashboard", reportItem.getName());
        super.openReport(reportItem, url);
    }

    private void setupUserInfo(FacebookProfile facebookUserInfo) {
        // Loads the avatar URL with a cross-fade, or falls back to a placeholder icon when the
        // profile has no avatar.
        facebookUserInfo.getAvatar().executeIfPresent(s->
                Glide.with(this)
                        .load(s)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(avatarImage))
                        .executeIfAbsent(()->avatarImage.setImageResource(R.drawable.ic_person_outline_black_24px));
        // Fades the text in only on the first fill, while the field is still empty. The name fades
        // from 0 to 1 over 250 ms and the email starts 100 ms later. Later refreshes replace the
        // text without animation.
        if (userNameText.getText().length() == 0) {
            userNameText.setAlpha(0);
            userNameText.animate().alpha(1).setDuration(250).start();
        }
        if (emailText.getText().length() == 0) {
            emailText.setAlpha(0);
            emailText.animate().alpha(1).setStartDelay(100).setDuration(250).start();
        }
        userNameText.setText(facebookUserInfo.getFullName());
        // A missing email sets null, which leaves the field empty.
        emailText.setText(facebookUserInfo.getEmail().orElse(null));
    }

    public void loadAnalytics() {
        // Returns if a request is already running; the flag is cleared in onDashboardInfoLoaded or
        // on an error.
        if (loading) return;
        loading = true;
        loadingProgressBar.setVisibility(View.VISIBLE);

        // The request runs on an io thread and results arrive on the main thread, because both
        // callbacks touch views.
        facebookProvider.provideApi().getDashboard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(this::onDashboardInfoLoaded, e -> {
                    // Clearing the flag lets a later poll, pull or tab switch start a new request.
                    loading = false;
                    loadingProgressBar.setVisibility(View.GONE);
                    // Only server-side HTTP errors (status 500 and up) drop the Facebook
                    // connection. Network and client errors keep it.
                    if (e.getKind() == RetrofitException.Kind.HTTP && e.getResponse().code() >= 500) {
                        facebookProvider.logOut();
                    }
                }));
    }

    private void onDashboardInfoLoaded(FacebookDashboardResponse facebookDashboardResponse) {
        loading = false;
        // Saves the fresh profile, so onViewCreated can show it at once next time.
        STrackerApp.self().getSocialNetworkManager()
                .setFacebookProfile(facebookDashboardResponse.getFacebookProfile())
                .save();
        updateCounterInfo(facebookDashboardResponse.getFacebookCounter());
        lastUpdateTime = facebookDashboardResponse.getFacebookCounter().getUpdate();
        setupUserInfo(facebookDashboardResponse.getFacebookProfile());
        printReports(reportsContainer, facebookDashboardResponse.getReportItems());
        // Progress stays visible while polling. loading was already cleared above, so the delayed
        // loadAnalytics call passes its guard.
        if (facebookDashboardResponse.getFacebookCounter().isUpdateInProgress()) {
            // Poll again while the server is still updating the counters
            loadingProgressBar.setVisibility(View.VISIBLE);
            // getView is null once the view is gone, and polling then stops. The delayed call is
            // posted on the view.
            if (getView() != null) {
                getView().postDelayed(this::loadAnalytics, TimeUnit.SECONDS.toMillis(5));
            }
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh path. It asks the server to recompute, then fetches the dashboard, with the
     * same guard and error handling as loadAnalytics.
     */
    private void updateInfo() {
        if (loading) return;
        loading = true;
        loadingProgressBar.setVisibility(View.VISIBLE);

        facebookProvider.provideApi().update()
                .flatMap(facebookUpdateResponse -> facebookProvider.provideApi().getDashboard())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(this::onDashboardInfoLoaded, e -> {
                    loading = false;
                    loadingProgressBar.setVisibility(View.GONE);
                    if (e.getKind() == RetrofitException.Kind.HTTP && e.getResponse().code() >= 500) {
                        facebookProvider.logOut();
                    }
                }));
    }

    private void updateCounterInfo(FacebookCounter counter) {
        // A missing best media or comment is passed to the adapter as null.
        facebookAnalyticsAdapter.setFacebookBestMedia(counter.getFacebookMedia().orElse(null));
        facebookAnalyticsAdapter.setFacebookBestComment(counter.getFacebookComment().orElse(null));
    }

    private void openMostPopularComment(FacebookComment facebookComment){
        // The tag check stops repeated taps from stacking several copies of the dialog.
        if (getChildFragmentManager().findFragmentByTag("MostPopularCommentDialogFragment") == null) {
            MostPopularCommentDialogFragment fragment = MostPopularCommentDialogFragment.newInstance(facebookComment);
            fragment.show(getChildFragmentManager(), "MostPopularCommentDialogFragment");
        }
    }

    private void openMostPopularPost(FacebookMedia facebookMedia){
        if (getChildFragmentManager().findFragmentByTag(MostPopularPostDialogFragment.TAG) == null) {
            MostPopularPostDialogFragment fragment = MostPopularPostDialogFragment.newInstance(facebookMedia);
            fragment.show(getChildFragmentManager(), MostPopularPostDialogFragment.TAG);
        }
    }
}
