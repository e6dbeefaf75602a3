/*
 * Hosts the Twitter tab and acts as the TwitterProvider for its child fragments, swapping a
 * connect screen and an analytics screen in one container. onViewCreated subscribes to the social
 * network manager's emitter and also runs the handler once directly. As a result, the matching
 * child shows at once and again on each event the emitter delivers. Login goes through the Twitter
 * SDK button: its session tokens are sent to the server, and the returned profile and user are
 * saved into the manager. A single TwitterApiProvider is created lazily and shared by every caller
 * of provideApi.
 */
package com.obnera.app.interior.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnera.app.R;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.SocialNetworkManager;
import com.obnera.app.core.analytic.AppMetricaHelper;
import com.obnera.app.core.analytic.form.TwitterConnectForm;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.SettingsProvider;
import com.obnera.app.data.rest.errhandler.RetrofitException;
import com.obnera.app.data.rest.form.TwitterLoginForm;
import com.obnera.app.data.rest.response.SettingsResponse;
import com.obnera.app.data.rest.twitter.TwitterApiProvider;
import com.obnera.app.interior.MainActivityInteractor;
import com.obnera.app.interior.ViewPagerFragment;
import com.obnera.app.interior.purchase.PurchaseFlowManager;
import com.obnera.app.interior.purchase.RenewSubscriptionDialogFragment;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TwitterFragment extends ViewPagerFragment implements TwitterProvider {

    @BindView(R.id.btn_login_twitter)
    TwitterLoginButton twitterLoginButton;
    @BindView(R.id.btn_settings_full_width)
    View settingsBtnFullWidth;

    private MainActivityInteractor mainActivityInteractor;
    private SettingsResponse settingsResponse;
    /**
     * Disposed in onDestroyView, so manager events stop reaching this fragment once its views are
     * gone.
     */
    private OneShotObserver<SocialNetworkManager> socialManagerObserver;

    private TwitterApiProvider twitterApiProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivityInteractor = (MainActivityInteractor) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_twitter, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SocialNetworkManager socialNetworkManager = STrackerApp.self().getSocialNetworkManager();
        socialManagerObserver = OneShotObserver.create(this::onSocialNetworkManagerEvent);
        socialNetworkManager.getSelfEmitter()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(socialManagerObserver);
        // Settings are read once per view; logIn's purchase check uses this snapshot.
        settingsResponse = new SettingsProvider(getLocale()).getSettingsLocal().get();
        // Only a success handler is set, so a failed or cancelled Twitter login does nothing here.
        twitterLoginButton.setCallback(new SimpleTwitterCallback<TwitterSession>()
                .onSuccess(this::onReceiveTwitterResult));

        // Runs the handler once with the current manager state, so the correct child and button
        // visibility are set without waiting for an event.
        onSocialNetworkManagerEvent(socialNetworkManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (socialManagerObserver != null) {
            socialManagerObserver.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK login button must receive activity results to finish its login flow. The null
        // check covers results that arrive after the view has been unbound.
        if (twitterLoginButton != null)
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void logIn() {
        // Login is gated by the launch mode from the settings snapshot.
        if (PurchaseFlowManager.isNeedPayToUse(PurchaseFlowManager.From.CONNECT_FRAGMENT, settingsResponse.getLaunchMode())) {

            // Posting to a new Handler runs the retry on a later pass of the message loop, after
            // the dialog callback has returned. The retry re-checks the gate, so the flow can loop
            // back to the dialog until payment is no longer required.
            mainActivityInteractor.openPurchaseDialog(() -> new Handler().post(this::logIn));

        } else {
            // Starts the SDK login; a successful session comes back through
            // onReceiveTwitterResult.
            twitterLoginButton.performClick();
        }
    }

    @Override
    public void logOut() {
        // Clears the Twitter connection in the manager and persists that state.
        STrackerApp.self().getSocialNetworkManager().logOutTwitter().save();
    }

    @Override
    public TwitterApiProvider provideApi() {
        // Created on first use and reused by this fragment and its children.
        if (twitterApiProvider == null) {
            twitterApiProvider = new TwitterApiProvider();
        }
        return twitterApiProvider;
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();

        // Only an added child is reloaded, and its loading guard drops the call if a request is
        // already running.
        findChildFragmentByTag(TwitterAnalyticsFragment.TAG)
                .filter(Fragment::isAdded)
                .map(fragment -> (TwitterAnalyticsFragment) fragment)
                .executeIfPresent(TwitterAnalyticsFragment::loadTwitterInfo);
    }

    @OnClick({R.id.btn_settings_full_width, R.id.btn_settings})
    void openSettings() {
        mainActivityInteractor.openSettings();
    }

    @OnClick(R.id.btn_log_out)
    void logoutTwitter() {
        // With no context, the fragment is detached, so no dialog is built.
        if (getContext() == null) return;
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.logout_warning)
                .setPositiveButton(R.string.logout, (dialog, which) -> {
                    logOut();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();
        alertDialog.show();
    }

    private void openConnectFragment() {
        // The tag check keeps repeated manager events from recreating the child that is already
        // showing.
        if (getChildFragmentManager().findFragmentByTag("TwitterConnectFragment") == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.child_fragment_container, new TwitterConnectFragment(), "TwitterConnectFragment")
                    .commitAllowingStateLoss();
        }
    }

    private void openTwitterAnalytics() {
        if (getChildFragmentManager().findFragmentByTag(TwitterAnalyticsFragment.TAG) == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.child_fragment_container, new TwitterAnalyticsFragment(), TwitterAnalyticsFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isConnected() {
        return STrackerApp.self().getSocialNetworkManager().isConnectedToTwitter();
    }

    private void onReceiveTwitterResult(Result<TwitterSession> result) {
        // The SDK session's token and secret are sent to the server as the login form.
        String authToken = result.data.getAuthToken().token;
        String secretToken = result.data.getAuthToken().secret;
        provideApi().login(new TwitterLoginForm(authToken, secretToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(loginResponse -> {
                    // The profile and social user returned by the server are stored together and
                    // saved.
                    AppMetricaHelper.track("Connect Social Network", new TwitterConnectForm());
                    STrackerApp.self()
                            .getSocialNetworkManager()
                            .setTwitterProfile(loginResponse.getTwitterProfile())
                            .setSocialUser(loginResponse.getSocialUser())
                            .save();
                }, e -> {
                    // Only HTTP errors clear the connection; other failures leave the stored state
                    // as it was.
                    if (e.getKind() == RetrofitException.Kind.HTTP) logOut();
                }));
    }

    private void updateContentVisibility() {
        // When connected, the full-width settings button fades out over 250 ms and becomes GONE
        // when the fade ends.
        if (isConnected()) {
            settingsBtnFullWidth.animate()
                    .alpha(0f)
                    .withEndAction(() -> settingsBtnFullWidth.setVisibility(View.GONE))
                    .setDuration(250)
                    .start();
        } else {
            // Alpha is reset to 0 before showing, so the button always fades in from invisible,
            // even if an earlier fade-out was interrupted.
            settingsBtnFullWidth.setAlpha(0f);
            settingsBtnFullWidth.setVisibility(View.VISIBLE);
            settingsBtnFullWidth.animate()
                    .alpha(1f)
                    .setDuration(250)
                    .start();
        }
    }

    private void onSocialNetworkManagerEvent(SocialNetworkManager socialNetworkManager) {
        if (socialNetworkManager.isConnectedToTwitter()) {
            openTwitterAnalytics();
            // A user who was not VIP at the last launch is offered the renewal dialog when
            // connected.
            if (!STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch()) {
                openRenewSubscriptionDialog();
            }
        } else {
            openConnectFragment();
        }
        updateContentVisibility();
    }

    private void openRenewSubscriptionDialog() {
        // Added rather than replaced, so the dialog fragment sits alongside the analytics child;
        // the tag check prevents duplicates.
        if (getChildFragmentManager().findFragmentByTag(RenewSubscriptionDialogFragment.TAG) == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.child_fragment_container, new RenewSubscriptionDialogFragment(), RenewSubscriptionDialogFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

}
