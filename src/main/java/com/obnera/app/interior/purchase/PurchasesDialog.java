/*
 * Full-screen subscription offer that shows server-configured pages in a ViewPager over an
 * animated gradient, with page indicators, and runs the monthly subscription purchase through the
 * Play billing service. Tapping subscribe binds the billing service and loads the subscription
 * details off the main thread, then launches the buy intent. The result comes back to
 * onActivityResult, which records the user as VIP, reports the purchase to analytics, runs the
 * optional success action and dismisses. The price fields, mService and purchaseFlowStarted are
 * shared across these callbacks, so the purchase details must be stored before the buy intent
 * starts.
 */
package com.obnera.app.interior.purchase;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.vending.billing.IInAppBillingService;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.facebook.CallbackManager;
import com.obnera.app.R;
import com.obnera.app.billing.util.STrackerPurchaseHelper;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.core.analytic.AppMetricaHelper;
import com.obnera.app.core.analytic.AppsFlyerHelper;
import com.obnera.app.core.analytic.FabricHelper;
import com.obnera.app.core.analytic.form.PurchaseForm;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.SettingsProvider;
import com.obnera.app.interior.FragmentsAdapter;
import com.obnera.app.view.GradientView;
import com.obnera.app.view.SimpleOnPageChangeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasesDialog extends STrackerDialogFragment {
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_subscription_title)
    TextView subscriptionTitle;
    @BindView(R.id.tv_subscription_description)
    TextView subscriptionDescription;
    @BindView(R.id.btn_subscribe)
    TextView subscribeBtn;
    @BindView(R.id.btn_cancel)
    TextView cancelBtn;
    @BindView(R.id.gradient_view)
    GradientView gradientView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.container_indicators)
    ViewGroup indicatorsContainer;

    public static final String TAG = "PurchasesDialog";

    /**
     * Product id whose details are fetched when the purchase starts.
     */
    private final static String SUBSCRIPTION_ID = "subscription.stracker.month";

    /**
     * Links the buy intent launched in onSubscriptionsInfoLoaded to its result in
     * onActivityResult; other request codes are ignored there.
     */
    private final static int REQUEST_CODE = 1001;

    /**
     * Set on the first subscribe tap and cleared once the buy intent is launched, so repeated taps
     * while loading start only one flow.
     */
    private boolean purchaseFlowStarted;
    private Action onSuccessAction;

    /**
     * Non-null only between the billing service connecting and disconnecting; onDestroy checks it
     * to decide whether to unbind.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    private PurchasesSettings purchasesSettings;
    private FragmentsAdapter fragmentsAdapter;

    /**
     * Index of the page whose indicator is highlighted, or -1 before the first selection so that
     * nothing is faded out then.
     */
    private int prevSelectedPage;

    /**
     * Details of the subscription being bought. They are filled in just before the buy intent
     * starts and read when the purchase succeeds; purchasePrice is in whole currency units.
     */
    private String purchaseSku;
    private String purchasePrice;
    private String purchasePriceCurrenyCode;
    private String purchaseTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment only applies setStyle before its dialog is created, which is why this is
        // done in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.NoTitleTransparent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_purchases, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // lay the content out behind the status bar
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        prevSelectedPage = -1;

        // init data
        purchasesSettings = new SettingsProvider(getLocale())
                .getSettingsLocal()
                .map(PurchasesSettings::new)
                .get();

        titleText.setText(purchasesSettings.getSettingsResponse().getPurchaseTitleText());
        subscriptionTitle.setText(purchasesSettings.getSettingsResponse().getPurchaseDescriptionHeader());
        subscriptionDescription.setText(purchasesSettings.getSettingsResponse().getPurchaseDescription());
        subscribeBtn.setText(purchasesSettings.getSettingsResponse().getPurchaseButtonText());
        cancelBtn.setText(purchasesSettings.getSettingsResponse().getPurchaseCancelText());

        // Creates one page fragment per page data entry, in the same order. So ViewPager page i
        // matches getPurchasePageData().get(i) and indicator child i in onPageSelected.
        fragmentsAdapter = new FragmentsAdapter(
                getChildFragmentManager(),
                Stream.of(purchasesSettings.getPurchasePageData())
                    .map(purchasePageData -> PurchasePageFragment.newInstance(purchasePageData.getPageInfResponse().getTitle(), purchasePageData.getPageInfResponse().getDescription(), purchasePageData.getIconRes()))
                    .toList()
            );

        viewPager.setAdapter(fragmentsAdapter);
        viewPager.addOnPageChangeListener(new SimpleOnPageChangeListener().setOnPageSelectedConsumer(this::onPageSelected));

        // ViewPager does not report the initial page as selected, so page 0 is applied by hand.
        // This needs at least one page, since an empty list makes get(0) throw.
        onPageSelected(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding is skipped while mService is null, which means the service never connected or
        // has disconnected.
        if (mService != null && getContext() != null) {
            getContext().unbindService(mServiceConn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CallbackManager.Factory.create().onActivityResult(requestCode, resultCode, data);

        // Only a completed buy flow started by this dialog is handled; a canceled flow leaves the
        // dialog open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // A response code of 0 means the billing call succeeded; a missing extra also reads as
            // 0.
            if (responseCode == 0) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String orderId = jo.getString("orderId");
                    String purchaseToken = jo.getString("purchaseToken");

                    // The VIP flag is saved first, so PurchaseFlowManager.isNeedPayToUse returns
                    // false from here on.
                    STrackerApp.self().getTrackerAppCachedState().setUserWasVipAtLastLaunch(true).save();

                    // The three analytics calls use the price and currency stored in
                    // onSubscriptionsInfoLoaded, for example "4.99" and "USD".
                    AppMetricaHelper.trackPurchase(new PurchaseForm(orderId, purchasePrice, purchasePriceCurrenyCode));

                    FabricHelper.trackPurchase(purchaseSku, purchaseTitle, purchasePrice, purchasePriceCurrenyCode);

                    AppsFlyerHelper.trackPurchase(dataSignature, purchaseData, purchasePrice, purchasePriceCurrenyCode);

                    // Exceptions from the success action are printed and swallowed, so the dialog
                    // still closes.
                    getOnSuccessAction().executeIfPresent(action -> {
                        try {
                            action.run();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });

                    close();

                } catch (JSONException e) {
                    // Invalid JSON, or a payload without orderId or purchaseToken, is rethrown
                    // unchecked before anything is saved or tracked.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @OnClick(R.id.btn_subscribe)
    void purchaseSubscription() {
        if (purchaseFlowStarted || getContext() == null) {
            return;
        }
        purchaseFlowStarted = true;

        AppMetricaHelper.track("vip_btn_click");

        // The connection callbacks keep mService current. Once connected, the subscription details
        // are fetched on an io thread and delivered on the main thread to
        // onSubscriptionsInfoLoaded.
        mServiceConn = STrackerPurchaseHelper.createServiceConnection(
                componentName -> {
                    mService = null;
                },
                iInAppBillingService -> {
                    mService = iInAppBillingService;

                    STrackerPurchaseHelper.getSubscriptionsInfo(mService, getContext().getPackageName(), SUBSCRIPTION_ID)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    OneShotObserver.<List<String>>create(this::onSubscriptionsInfoLoaded)
                            );
                }
        );
        // The rest of the flow continues in the connected callback above.
        STrackerPurchaseHelper.bindBillingService(getContext(), mServiceConn);
    }

    @OnClick(R.id.btn_cancel)
    void close() {dismiss(); }

    public void setOnSuccessAction(Action onSuccessAction) {
        this.onSuccessAction = onSuccessAction;
    }

    public Optional<Action> getOnSuccessAction() {
        // A missing action becomes an empty Optional, which onActivityResult skips.
        return Optional.ofNullable(onSuccessAction);
    }

    private void onPageSelected(int page) {
        animateBackgroundColor(purchasesSettings.getPurchasePageData().get(page).getBackgroundGradientColor());

        // Each indicator is a ViewGroup whose child at index 1 is the highlight. The new page's
        // highlight grows to full size and opacity over 250 ms.
        ViewGroup activeGroup = (ViewGroup) indicatorsContainer.getChildAt(page);
        activeGroup.getChildAt(1).animate()
                .alpha(1f)
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(250)
                .start();

        // The previous highlight shrinks to 85% and fades out. This is skipped on the first call,
        // when no page was selected before.
        if (prevSelectedPage != -1) {
            ViewGroup prevActiveGroup = (ViewGroup) indicatorsContainer.getChildAt(prevSelectedPage);
            prevActiveGroup.getChildAt(1).animate()
                    .alpha(0f)
                    .scaleY(0.85f)
                    .scaleX(0.85f)
                    .setDuration(250)
                    .start();
        }

        prevSelectedPage = page;
    }

    private void animateBackgroundColor(Pair<Integer, Integer> gradientColor) {
        // Both gradient ends change together over 1250 ms, slowing toward the end. ObjectAnimator
        // sets startColor and endColor by reflection, and because only one value is given it reads
        // the current color as the start. GradientView therefore needs a getter and a setter for
        // both.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1250);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.playTogether(
                ObjectAnimator.ofArgb(gradientView, "startColor", gradientColor.first),
                ObjectAnimator.ofArgb(gradientView, "endColor", gradientColor.second));
        animatorSet.start();
    }

    private void onSubscriptionsInfoLoaded(List<String> subscriptionsJosn) {
        try {
            // Each JSON entry describes one product. A missing key throws, the exception is
            // printed, and the loop ends.
            for (String thisResponse : subscriptionsJosn) {
                JSONObject object = new JSONObject(thisResponse);
                String sku = object.getString("productId");
                String price = object.getString("price");
                // price_amount_micros is the price times one million, for example "4990000" for
                // 4.99.
                String priceAmountMicros = object.getString("price_amount_micros");
                String priceCurrencyCode = object.getString("price_currency_code");
                String title = object.getString("title");

                STrackerPurchaseHelper.getBuyIntent(mService, getContext().getPackageName(), sku, "developerPayload")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                OneShotObserver.<Bundle>create(bundle -> {
                                    purchaseSku = sku;
                                    // Dividing by 1,000,000 is always exact: "4990000" becomes
                                    // "4.99" and "5000000" becomes "5".
                                    purchasePrice = new BigDecimal(priceAmountMicros).divide(new BigDecimal(1000000)).toString();
                                    purchasePriceCurrenyCode = priceCurrencyCode;
                                    purchaseTitle = title;
                                    PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
                                    // Launching through the fragment delivers the result to this
                                    // fragment's onActivityResult with REQUEST_CODE. The three
                                    // zeros leave the intent flags unchanged.
                                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                                            REQUEST_CODE, new Intent(), 0, 0, 0, bundle);
                                    // Clearing the flag here lets a later tap start a new flow
                                    // once the buy screen is up.
                                    purchaseFlowStarted = false;
                                })
                        );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
