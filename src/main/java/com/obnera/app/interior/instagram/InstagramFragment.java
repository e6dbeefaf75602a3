/*
 * Shows either a connect screen or Instagram analytics as a child fragment, depending on whether
 * SocialNetworkManager reports an Instagram connection. The fragment subscribes to the manager's
 * emitter and also applies the current state once when the view is created. Each event swaps the
 * child fragment, may add a renew-subscription dialog, and fades the full-width settings button in
 * or out. As InstagramProvider it offers login gated by a purchase check, logout, and a lazily
 * created API provider for child screens.
 */
package com.obnera.app.interior.instagram;

import android.content.Context;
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
import com.obnera.app.core.analytic.form.InstagramConnectForm;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.SettingsProvider;
import com.obnera.app.data.rest.instagram.InstagramApiProvider;
import com.obnera.app.data.rest.response.SettingsResponse;
import com.obnera.app.interior.MainActivityInteractor;
import com.obnera.app.interior.ViewPagerFragment;
import com.obnera.app.interior.instagram.auth.InstagramLoginFragment;
import com.obnera.app.interior.purchase.PurchaseFlowManager;
import com.obnera.app.interior.purchase.RenewSubscriptionDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class InstagramFragment extends ViewPagerFragment implements InstagramProvider {
    private MainActivityInteractor mainActivityInteractor;
    private InstagramApiProvider instagramApiProvider;

    @BindView(R.id.btn_settings_full_width) View settingsBtnFullWidth;

    private OneShotObserver<SocialNetworkManager> socialManagerObserver;
    private SettingsResponse settingsResponse;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainActivityInteractor, otherwise this cast throws
        // ClassCastException.
        mainActivityInteractor = (MainActivityInteractor) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_instagram, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SocialNetworkManager socialNetworkManager = STrackerApp.self().getSocialNetworkManager();
        // The observer is kept so onDestroyView can dispose it.
        socialManagerObserver = OneShotObserver.create(this::onSocialNetworkManagerEvent);
        socialNetworkManager.getSelfEmitter()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socialManagerObserver);

        // Settings are read synchronously from local storage; their launch mode decides in logIn
        // whether payment is needed first.
        settingsResponse = new SettingsProvider(getLocale())
                .getSettingsLocal()
                .get();
        // Applies the manager's current state right away instead of waiting for the emitter.
        onSocialNetworkManagerEvent(socialNetworkManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (socialManagerObserver != null)
            socialManagerObserver.dispose();
    }

    @Override
    public void logIn() {
        // Without a fragment manager the login dialog cannot be shown, so nothing happens.
        if (getFragmentManager() == null)
            return;

        if (PurchaseFlowManager.isNeedPayToUse(PurchaseFlowManager.From.CONNECT_FRAGMENT, settingsResponse.getLaunchMode())) {
            // After the purchase dialog finishes, logIn is posted again through a Handler on the
            // current thread's Looper, and the payment check runs again.
            mainActivityInteractor.openPurchaseDialog(() -> new Handler().post(this::logIn));
            return;
        }

        InstagramLoginFragment dialogFragment = InstagramLoginFragment.open();
        // Dismissing the login dialog refreshes analytics through onBecomeVisible.
        dialogFragment.setOnDismissListener(dialog -> onBecomeVisible());
        dialogFragment.setOnInstagramAuthListener(instagramLoginResponse -> {
            AppMetricaHelper.track("Connect Social Network", new InstagramConnectForm());
            // Stores the returned Instagram profile and social user on the shared manager and
            // saves them.
            STrackerApp
                    .self()
                    .getSocialNetworkManager()
                    .setInstagramProfile(instagramLoginResponse.getInstagramProfile())
                    .setSocialUser(instagramLoginResponse.getSocialUser())
                    .save();
        });
        dialogFragment.show(getFragmentManager(), "InstagramLoginFragment");
    }

    @Override
    public void logOut() {
        STrackerApp.self().getSocialNetworkManager().logOutInstagram().save();
    }

    @OnClick({R.id.btn_settings, R.id.btn_settings_full_width})
    void openSettings() {
        mainActivityInteractor.openSettings();
    }

    @OnClick(R.id.btn_log_out)
    void logoutInstagram() {
        if (getContext() == null)
            return;
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.logout_warning)
                .setPositiveButton(R.string.logout, (dialog, which) -> {
                    logOut();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();

        alertDialog.show();
    }


    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        // Reloads analytics only when that child exists and is currently added.
        findChildFragmentByTag("InstagramAnalyticsFragment")
                .filter(Fragment::isAdded)
                .map(fragment -> (InstagramAnalyticsFragment)fragment)
                .executeIfPresent(InstagramAnalyticsFragment::loadAnalytics);
    }

    @Override
    public InstagramApiProvider provideApi() {
        // Created on the first call and reused by every later caller.
        if (instagramApiProvider == null)
            instagramApiProvider = new InstagramApiProvider();

        return instagramApiProvider;
    }

    private void openConnectFragment() {
        // The tag check keeps repeated events from replacing an existing connect screen.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        if (getChildFragmentManager().findFragmentByTag("InstagramConnectFragment") == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.child_fragment_container, new InstagramConnectFragment(), "InstagramConnectFragment")
                    .commitAllowingStateLoss();
        }
    }

    private void openInstagramAnalytics() {
        // Like openConnectFragment, it replaces the container only when the analytics child is
        // absent.
        if (getChildFragmentManager().findFragmentByTag("InstagramAnalyticsFragment") == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.child_fragment_container, new InstagramAnalyticsFragment(), "InstagramAnalyticsFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isConnected() {
        return STrackerApp.self().getSocialNetworkManager().isConnectedToInstagram();
    }

    private void updateContentVisibility() {
        if (isConnected()) {
            // When connected, the button fades out and is removed from layout once the animation
            // ends.
            settingsBtnFullWidth.animate()
                    .alpha(0)
                    .withEndAction(() -> settingsBtnFullWidth.setVisibility(View.GONE))
                    .setDuration(250)
                    .start();
        } else {
            // Alpha is set to 0 before the button becomes visible, so it fades in instead of first
            // appearing fully opaque.
            settingsBtnFullWidth.setAlpha(0);
            settingsBtnFullWidth.setVisibility(View.VISIBLE);
            settingsBtnFullWidth.animate()
                    .alpha(1)
                    .setDuration(250)
                    .start();
        }
    }

    private void onSocialNetworkManagerEvent(SocialNetworkManager socialNetworkManager) {
        if (socialNetworkManager.isConnectedToInstagram()) {
            openInstagramAnalytics();
            // The renew dialog opens only when connected and the user was not VIP at the last
            // launch.
            if (!STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch())
                openRenewSubscriptionDialog();
        } else
            openConnectFragment();
        updateContentVisibility();
    }

    private void openRenewSubscriptionDialog() {
        // Added beside the current child in the same container instead of replacing it, and only
        // once per tag.
        if (getChildFragmentManager().findFragmentByTag(RenewSubscriptionDialogFragment.TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.child_fragment_container,
                         new RenewSubscriptionDialogFragment(),
                         RenewSubscriptionDialogFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
