/*
 * Hosts three social-network pages in a ViewPager with custom tabs, each showing the network's
 * name and a connection indicator. It also drives a Lottie animation that is shown while the
 * current page is not connected and hidden when it is. checkAnimation makes that decision, usually
 * through the delayed delayAnimation runnable; page settling, resume and the lifecycle tracker
 * emptying all schedule it. The activity also reacts to app-wide REST errors and social-network
 * changes, registers the push token, and implements MainActivityInteractor. Each dialog it opens
 * is guarded by a fragment tag so that only one copy shows.
 */
package com.obnera.app.interior;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.annimon.stream.Stream;
import com.obnera.app.R;
import com.obnera.app.core.STrackerActivity;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.SocialNetworkManager;
import com.obnera.app.core.analytic.AppMetricaHelper;
import com.obnera.app.core.analytic.FabricHelper;
import com.obnera.app.core.analytic.FirebaseHelper;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.UserApiProvider;
import com.obnera.app.data.rest.errhandler.DefaultRestErrorController;
import com.obnera.app.data.rest.errhandler.RetrofitException;
import com.obnera.app.data.rest.form.PushTokenRegistrationForm;
import com.obnera.app.interior.browser.BrowserDialogFragment;
import com.obnera.app.interior.facebook.FacebookFragment;
import com.obnera.app.interior.instagram.InstagramFragment;
import com.obnera.app.interior.purchase.PurchasesDialog;
import com.obnera.app.interior.twitter.TwitterFragment;
import com.obnera.app.view.SimpleOnPageChangeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends STrackerActivity implements OnSocialNetworkStatusListener, MainActivityInteractor {
    @BindView(R.id.animation) LottieAnimationView animation;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    private FragmentsAdapter fragmentsAdapter;
    /**
     * The same runnable instance is always posted, so removeCallbacks can cancel any check that is
     * still pending.
     */
    private Runnable delayAnimation;
    private Handler animationHandler;
    private FragmentLifecycleCallbacksImpl fragmentLifecycleCallbacks;
    private OneShotObserver<RetrofitException> onRestErrorObserver;
    private OneShotObserver<SocialNetworkManager> socialNetworkObserver;
    /**
     * Set to true as soon as a token request is started; a later result can set it back to false,
     * which allows a retry.
     */
    private boolean pushTokenRegistrationComplete;
    /**
     * Set in both onPause and onStop and cleared in onCreate and onResume; while it is true,
     * checkAnimation only pauses the animation.
     */
    private boolean activityStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FabricHelper.attach(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        activityStopped = false;

        animation = findViewById(R.id.animation);
        animation.setSpeed(.07f);
        animationHandler = new Handler();
        delayAnimation = this::checkAnimation;

        // Any earlier subscription is disposed before a new one is made, so at most one error
        // observer per activity stays subscribed.
        if (onRestErrorObserver != null) {
            onRestErrorObserver.dispose();
        }
        // Because of observeOn, errors reach onRestError on the main thread.
        onRestErrorObserver = OneShotObserver.create(this::onRestError);
        DefaultRestErrorController.getInstance().getErrorEmitter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onRestErrorObserver);

        // The list order fixes page positions 0, 1 and 2, and the tab lists built below use the
        // same order.
        fragmentsAdapter = new FragmentsAdapter(getSupportFragmentManager(), new ArrayList<Fragment>() {{
            add(new FacebookFragment());
            add(new InstagramFragment());
            add(new TwitterFragment());
        }});

        // The animation pauses whenever a tracked fragment gets a view, such as a dialog, and is
        // checked again 150 ms after the last tracked fragment detaches; the three page classes
        // are ignored so they never count.
        fragmentLifecycleCallbacks = new FragmentLifecycleCallbacksImpl()
                .setOnBecameEmptyAction(this::checkAnimationDelay)
                .setOnFragmentCreatedConsumer(fragment -> animation.pauseAnimation())
                .setIgnoreFragments(new ArrayList<Class<? extends Fragment>>() {{
                    add(FacebookFragment.class);
                    add(InstagramFragment.class);
                    add(TwitterFragment.class);
                }});

        viewPager.setAdapter(fragmentsAdapter);
        // A limit of 3 keeps all three pages alive, so the adapter's fragments stay attached while
        // the user switches pages.
        viewPager.setOffscreenPageLimit(3);
        // The listener is added only after this call, so the initial selection is applied by hand
        // below.
        viewPager.setCurrentItem(1);
        viewPager.setNestedScrollingEnabled(true);

        viewPager.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onPageScrollChanged(state);
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // not need to do anything
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                animation.pauseAnimation();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // not need to do anything
            }
        });

        if (socialNetworkObserver != null) {
            socialNetworkObserver.dispose();
        }
        // On each emission from the manager, the push token is tried again, the animation is
        // rechecked and the tab indicators are refreshed.
        socialNetworkObserver = OneShotObserver.create(manager -> {
            registerPushToken();

            checkAnimation();
            // The booleans must follow the tab order, because updateTabs reads them by tab index.
            updateTabs(new ArrayList<Boolean>() {{
                add(manager.isConnectedToFacebook());
                add(manager.isConnectedToInstagram());
                add(manager.isConnectedToTwitter());
            }});
        });

        STrackerApp.self().getSocialNetworkManager().getSelfEmitter().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socialNetworkObserver);

        SocialNetworkManager socialNetworkManager = STrackerApp.self().getSocialNetworkManager();
        setUpTabs(new ArrayList<Pair<String, Boolean>>() {{
            add(new Pair<>(getString(R.string.facebook), socialNetworkManager.isConnectedToFacebook()));
            add(new Pair<>(getString(R.string.instagram), socialNetworkManager.isConnectedToInstagram()));
            add(new Pair<>(getString(R.string.twitter), socialNetworkManager.isConnectedToTwitter()));
        }});
        // These calls stand in for the listener events missed at startup: they highlight tab 1,
        // schedule the first animation check after 250 ms and send the visibility callbacks.
        onTabSelected(1);
        onPageScrollChanged(ViewPager.SCROLL_STATE_SETTLING);

        // With recursive false, only fragments of the activity's own manager are tracked, not
        // those in child managers such as dialogs opened from inside a page.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);

        registerPushToken();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityStopped = true;
        // A pending check could otherwise fire while the activity is hidden; both onPause and
        // onStop cancel it and pause the animation.
        if (animationHandler != null && delayAnimation != null) {
            animationHandler.removeCallbacks(delayAnimation);
        }
        if (animation != null) {
            animation.pauseAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityStopped = true;
        if (animationHandler != null && delayAnimation != null) {
            animationHandler.removeCallbacks(delayAnimation);
        }
        if (animation != null) {
            animation.pauseAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityStopped = false;
        // Rechecks shortly after returning, which resumes or hides the animation according to the
        // current page.
        checkAnimationDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socialNetworkObserver != null) {
            socialNetworkObserver.dispose();
        }
        if (onRestErrorObserver != null) {
            onRestErrorObserver.dispose();
        }
        if (fragmentLifecycleCallbacks != null) {
            getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to every page fragment, since pages may start flows that
        // report back here.
        Stream.of(fragmentsAdapter.getFragments())
                .forEach(fragment -> fragment.onActivityResult(requestCode, resultCode, data));
    }

    @Override public void onSocialNetworkStatusChanged(int network, int status) {
    }

    @Override
    public void openSettings() {
        if (getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG) == null) {
            SettingsFragment settingsFragment = new SettingsFragment();
            settingsFragment.show(getSupportFragmentManager(), SettingsFragment.TAG);
        }
    }

    @Override
    public void openHelp() {
        openBrowser("http://vendor-home.example/about");
    }

    @Override
    public void restorePurchase() {
        // Relies on the VIP flag cached at the last launch, not on a fresh check; otherwise the
        // purchase dialog opens with no success action.
        if (STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch()) {
            Toast.makeText(this, "You already have subscription", Toast.LENGTH_SHORT).show();
        } else {
            openPurchaseDialog(null);
        }
    }

    @Override
    public void openPrivacyPolicy() {
        openBrowser("http://vendor-home.example/privacy_policy");
    }

    @Override
    public void openTermsOfUse() {
        openBrowser("http://vendor-home.example/terms");
    }

    @Override
    public void openContactUsForm() {
        if (getSupportFragmentManager().findFragmentByTag(ContactUsDialogFragment.TAG) == null) {
            ContactUsDialogFragment contactUsDialogFragment = new ContactUsDialogFragment();
            contactUsDialogFragment.show(getSupportFragmentManager(), ContactUsDialogFragment.TAG);
        }
    }

    @Override
    public void openPurchaseDialog(@Nullable Action onSuccessAction) {
        if (getSupportFragmentManager().findFragmentByTag(PurchasesDialog.TAG) == null) {
            AppMetricaHelper.track("vip_opened");
            PurchasesDialog purchasesDialog = new PurchasesDialog();
            purchasesDialog.setOnSuccessAction(onSuccessAction);
            purchasesDialog.show(getSupportFragmentManager(), PurchasesDialog.TAG);
        }
    }

    private void openBrowser(String url) {
        // Uses a fixed tag, so only one browser dialog can be open at a time, whichever URL it
        // shows.
        if (getSupportFragmentManager().findFragmentByTag("BROWSER") == null) {
            BrowserDialogFragment.open(url).show(getSupportFragmentManager(), "BROWSER");
        }
    }

    /**
     * Dragging pauses the animation and cancels any pending check; settling pauses it and
     * schedules a check 250 ms later; the idle state changes neither.
     */
    private void onPageScrollChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            animation.pauseAnimation();
            animationHandler.removeCallbacks(delayAnimation);
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            animation.pauseAnimation();
            animationHandler.removeCallbacks(delayAnimation);
            animationHandler.postDelayed(delayAnimation, 250);
        }
        // Only pages that implement ViewPagerFragment take part in the move and visibility
        // callbacks.
        List<ViewPagerFragment> viewPagerFragments = Stream.of(fragmentsAdapter.getFragments())
                .filter(fragment -> fragment instanceof ViewPagerFragment)
                .map(fragment -> (ViewPagerFragment) fragment)
                .toList();
        Stream.of(viewPagerFragments)
                .forEach(viewPagerFragment -> viewPagerFragment.onMoveAction(state == ViewPager.SCROLL_STATE_DRAGGING));
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // Posted so that it runs after the current callback, reading the pager's current item
            // once the settle has been dispatched.
            viewPager.post(() -> {
                // The filtered list is indexed by pager position, which assumes that every page is
                // a ViewPagerFragment; for example, at position 1 the middle page becomes visible
                // and pages 0 and 2 are hidden.
                viewPagerFragments.get(viewPager.getCurrentItem()).onBecomeVisible();
                for (int i = 0; i < viewPagerFragments.size(); i++) {
                    if (i != viewPager.getCurrentItem()) {
                        viewPagerFragments.get(i).onBecomeHidden();
                    }
                }
            });
        }
    }

    private void checkAnimationDelay() {
        // Cancelling before re-posting collapses calls that come within 150 ms of each other into
        // a single check.
        animationHandler.removeCallbacks(delayAnimation);
        animationHandler.postDelayed(delayAnimation, 150);
    }

    private void checkAnimation() {
        // Does nothing while any tracked dialog fragment is still open; that fragment's detach
        // schedules the next check.
        if (animation == null || fragmentLifecycleCallbacks == null || !fragmentLifecycleCallbacks.isFragmentQueueEmpty())
            return;

        if (activityStopped) {
            animation.pauseAnimation();
            return;
        }
        if (fragmentsAdapter.getItem(viewPager.getCurrentItem(), ViewPagerFragment.class).isConnected()) {
            animation.pauseAnimation();
            // A connected page fades the animation out over 150 ms and then removes it from the
            // layout with GONE.
            animation.animate().setDuration(150).alpha(0f).withEndAction(() -> {
                if (animation != null) {
                    animation.setVisibility(View.GONE);
                }
            }).start();
        } else {
            // The fade-in starts only when the animation is not already running, so repeated
            // checks do not restart it.
            if (!animation.isAnimating()) {
                animation.setVisibility(View.VISIBLE);
                animation.animate().setDuration(150).alpha(1f).withEndAction(() -> {
                    if (animation != null) {
                        animation.resumeAnimation();
                    }
                }).start();
            }
        }
    }

    private void onTabSelected(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Relies on the custom tab views that setUpTabs installed earlier in onCreate.
            TextView socialNetwork = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_social_name);
            socialNetwork.setTextColor(getResources().getColor(position == i ? R.color.tundora : R.color.silver_chalice));
        }
    }

    private void setUpTabs(List<Pair<String, Boolean>> tabs) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            View customTabView;
            // An existing custom view is reused, so calling this again only updates the label and
            // indicator.
            if (tab.getCustomView() == null) {
                customTabView = inflater.inflate(R.layout.item_tab, tabLayout, false);
            } else {
                customTabView = tab.getCustomView();
            }

            View connectionIndicator = customTabView.findViewById(R.id.indicator_connection);
            TextView socialNetwork = customTabView.findViewById(R.id.tv_social_name);

            socialNetwork.setText(tabs.get(i).first);
            // Green means connected and red-brown means not connected; updateTabs applies the same
            // mapping.
            connectionIndicator.setBackgroundResource(tabs.get(i).second ? R.drawable.circle_caribbean_green : R.drawable.circle_burnt_sienna);

            tabLayout.getTabAt(i).setCustomView(customTabView);
        }
    }

    private void updateTabs(List<Boolean> connected) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Requires custom views on every tab and at least as many booleans as there are tabs.
            View connectionIndicator = tab.getCustomView().findViewById(R.id.indicator_connection);
            connectionIndicator.setBackgroundResource(connected.get(i) ? R.drawable.circle_caribbean_green : R.drawable.circle_burnt_sienna);
        }
    }

    private void onRestError(RetrofitException retrofitException) {
        // Only an HTTP 401 response logs the user out; other error kinds and status codes are
        // ignored here.
        if (retrofitException.getKind() == RetrofitException.Kind.HTTP &&
                retrofitException.getResponse().code() == 401) {
            STrackerApp.self().getSocialNetworkManager().logOut();
        }
    }

    private void registerPushToken() {
        // Skipped when no network is connected or when a request has already been started or has
        // succeeded.
        if (!STrackerApp.self().getSocialNetworkManager().isConnectedToAnyNetwork() ||
                pushTokenRegistrationComplete) {
            return;
        }

        // The result arrives on the main thread after this method has returned, so it overwrites
        // the true set below: a failed response resets the flag and the next call retries.
        FirebaseHelper.getFirebaseToken().executeIfPresent(token -> {
            new UserApiProvider().registerPushToken(new PushTokenRegistrationForm(token))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OneShotObserver.create(successResponse ->
                            pushTokenRegistrationComplete = successResponse.isSuccess()));
        });

        // Set right away, even if the token callback never runs, so repeated calls before a
        // response do not send duplicate requests.
        pushTokenRegistrationComplete = true;
    }
}
