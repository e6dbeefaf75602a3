/*
 * Hosts the Facebook tab and switches its child between a connect screen and the analytics screen
 * according to the social-network manager's connection state. It listens to the manager's emitter
 * on the main thread and also applies the current state once on view creation. Each event picks
 * the child, may add a renew-subscription overlay, and animates the full-width settings button. It
 * implements FacebookProvider for its children: logIn runs the Facebook SDK web-view login (after
 * a purchase when required), sends the token to the backend and saves the returned profile and
 * social user; logOut clears the stored connection. One lazily created API provider is shared with
 * the children.
 */
package com.obnera.app.interior.facebook;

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

import com.facebook.CallbackManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obnera.app.R;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.SocialNetworkManager;
import com.obnera.app.core.analytic.AppMetricaHelper;
import com.obnera.app.core.analytic.form.FacebookConnectForm;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.SettingsProvider;
import com.obnera.app.data.rest.errhandler.RetrofitException;
import com.obnera.app.data.rest.facebook.FacebookApiProvider;
import com.obnera.app.data.rest.form.FacebookLoginForm;
import com.obnera.app.data.rest.response.SettingsResponse;
import com.obnera.app.interior.MainActivityInteractor;
import com.obnera.app.interior.ViewPagerFragment;
import com.obnera.app.interior.purchase.PurchaseFlowManager;
import com.obnera.app.interior.purchase.RenewSubscriptionDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

public class FacebookFragment extends ViewPagerFragment implements FacebookProvider {

    /**
     * Receives login results through onActivityResult. It is created in onViewCreated, which is
     * why onActivityResult checks for null.
     */
    private CallbackManager callbackManager;

    private FacebookApiProvider facebookApiProvider;

    @BindView(R.id.btn_settings_full_width)
    View settingsBtnFullWidth;

    private MainActivityInteractor mainActivityInteractor;

    /**
     * Disposed in onDestroyView so manager events no longer reach a view that has been torn down.
     */
    private OneShotObserver<SocialNetworkManager> socialManagerObserver;

    private SettingsResponse settingsResponse;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivityInteractor = (MainActivityInteractor) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_facebook, container, false);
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

        // The launch mode that logIn checks comes from this local settings snapshot, read once per
        // view creation.
        this.settingsResponse = new SettingsProvider(getLocale()).getSettingsLocal().get();

        callbackManager = CallbackManager.Factory.create();
        // Applies the current state right away, without waiting for an emitter event.
        onSocialNetworkManagerEvent(socialNetworkManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (socialManagerObserver != null) socialManagerObserver.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logIn() {
        // When payment is required, login starts only from the purchase dialog's callback, and
        // logIn then checks again.
        if (PurchaseFlowManager.isNeedPayToUse(PurchaseFlowManager.From.CONNECT_FRAGMENT,
                settingsResponse.getLaunchMode())) {
            mainActivityInteractor.openPurchaseDialog(this::logInAfterPurchase);
        } else {
            // Forces the Facebook login into a web view, requesting the public_profile and email
            // read permissions.
            LoginManager.getInstance()
                    .setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY)
                    .logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

            // The result reaches this callback through onActivityResult and callbackManager.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new SimpleFacebookCallback<LoginResult>()
                            .onSuccessAction(this::onReceiveFacebookLoginResult));
        }
    }

    private void logInAfterPurchase() throws Exception {
        // Posts logIn to the current thread's looper instead of calling it inside the purchase
        // callback.
        new Handler().post(this::logIn);
    }

    @Override
    public void logOut() {
        STrackerApp.self().getSocialNetworkManager().logOutFacebook().save();
    }

    @Override
    public FacebookApiProvider provideApi() {
        // Created on first use; later calls return the same instance.
        if (this.facebookApiProvider == null) {
            this.facebookApiProvider = new FacebookApiProvider();
        }
        return this.facebookApiProvider;
    }

    @Override
    public boolean isConnected() {
        return STrackerApp.self().getSocialNetworkManager().isConnectedToFacebook();
    }

    @OnClick({R.id.label_settings, R.id.btn_settings_full_width})
    void openSettings() {
        mainActivityInteractor.openSettings();
    }

    @OnClick(R.id.btn_logout)
    void logoutFacebook() {
        // A detached fragment has no context to build the dialog with.
        if (getContext() == null) return;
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
        // Reloads analytics only if that child exists and is added. The child's loading guard
        // skips the call while a request is running.
        findChildFragmentByTag(FacebookAnalyticsFragment.TAG)
                .filter(Fragment::isAdded)
                .map(fragment -> (FacebookAnalyticsFragment) fragment)
                .executeIfPresent(FacebookAnalyticsFragment::loadAnalytics);
    }

    private void openConnectFragment() {
        // The tag check avoids replacing an identical child on repeated events.
        // commitAllowingStateLoss lets the swap run even after the state has been saved.
        if (getChildFragmentManager().findFragmentByTag("FacebookConnectFragment") == null) {
            getChildFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.child_fragment_container, new FacebookConnectFragment(), "FacebookConnectFragment")
                    .commitAllowingStateLoss();
        }
    }

    private void openFacebookAnalytics() {
        if (getChildFragmentManager().findFragmentByTag(FacebookAnalyticsFragment.TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.child_fragment_container, new FacebookAnalyticsFragment(), FacebookAnalyticsFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void onReceiveFacebookLoginResult(LoginResult loginResult) {
        String token = loginResult.getAccessToken().getToken();
        // Expiration date in seconds
        long expireTokenDate = loginResult.getAccessToken().getExpires().getTime() / 1000;

        // Sends the token with its expiry in whole seconds; for example, a getTime of 90,500 ms
        // becomes 90.
        provideApi().login(new FacebookLoginForm(token, expireTokenDate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(loginResponse -> {
                    AppMetricaHelper.track("Connect Social Network", new FacebookConnectForm());
                    STrackerApp.self().getSocialNetworkManager()
                            .setFacebookProfile(loginResponse.getFacebookProfile())
                            .setSocialUser(loginResponse.getSocialUser())
                            .save();
                }, e -> {
                    // Any HTTP error clears the connection here, whereas the analytics screen
                    // requires status 500 or above. Network errors leave the connection in place.
                    if (e.getKind() == RetrofitException.Kind.HTTP) {
                        logOut();
                    }
                }));
    }

    private void updateContentVisibility() {
        if (isConnected()) {
            // When connected, the settings button fades out over 250 ms and then becomes GONE.
            // Otherwise it is reset to alpha 0 and fades in.
            settingsBtnFullWidth.animate().alpha(0).withEndAction(()->settingsBtnFullWidth.setVisibility(View.GONE)).setDuration(250).start();
        } else {
            settingsBtnFullWidth.setAlpha(0);
            settingsBtnFullWidth.setVisibility(View.VISIBLE);
            settingsBtnFullWidth.animate().alpha(1).setDuration(250).start();
        }
    }

    private void onSocialNetworkManagerEvent(SocialNetworkManager socialNetworkManager) {
        if (socialNetworkManager.isConnectedToFacebook()) {
            openFacebookAnalytics();
            // The renew dialog appears only for connected users who were not VIP at the last
            // launch.
            if (!STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch()) {
                openRenewSubscriptionDialog();
            }
        } else {
            openConnectFragment();
        }
        updateContentVisibility();
    }

    private void openRenewSubscriptionDialog() {
        if (getChildFragmentManager().findFragmentByTag(RenewSubscriptionDialogFragment.TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.child_fragment_container, new RenewSubscriptionDialogFragment(), RenewSubscriptionDialogFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
