/*
 * Drives the purchase dialog and the renew prompt through MainActivity under Robolectric, finding
 * views by id and fragments by tag. connectAskingForPurchase rewrites the served settings to the
 * "onConnect" launch mode, builds the main screen and clicks the Instagram page's connect button,
 * which the tests expect to open PurchasesDialog rather than InstagramLoginFragment. The subscribe
 * click is caught as the activity's last intent-sender request, and a cancelled or successful
 * result is then fed back through callOnActivityResult. PaidBillingService keeps the purchase
 * record built when a buy intent is requested, so later getPurchases calls list it. The VIP flag
 * is read from the app's cached state and from a fresh restore.
 */
package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.google.gson.Gson;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.STrackerAppCachedState;
import com.obnera.app.data.rest.instagram.response.InstagramLoginResponse;
import com.obnera.app.interior.FragmentsAdapter;
import com.obnera.app.interior.MainActivity;
import com.obnera.app.interior.instagram.InstagramFragment;
import com.obnera.app.view.GradientView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 11 and 12: the purchase dialog (opened where connecting asks for it) and the renew prompt. */
public class PurchaseTest extends AppTest {

    /** A billing service where the user pays: its buy intent completes a purchase, which getPurchases then lists. */
    static class PaidBillingService extends BillingServiceStandIn {
        /**
         * Null until getBuyIntent runs; once set, getPurchases appends it, and the paid test also
         * sends it back as the result's purchase data.
         */
        String purchase;

        PaidBillingService(Context context) {
            // Gives the base class an item name, a price and a currency; the overrides below only
            // add the paid state on top of what the base class returns.
            super(context, "VIP", 4990000L, "USD");
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Built from the caller's package, product and payload, so the record sent back later
            // matches what the app asked for; the order id and token are fixed.
            purchase = "{\"orderId\":\"GPA.3301-0001\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                    + "\",\"purchaseToken\":\"token-1\",\"developerPayload\":\"" + developerPayload + "\"}";
            // The base class still builds the buy intent; this override only records the purchase
            // first.
            return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Starts from the base class's bundle and appends to its lists, so all three lists
            // must already be present in it.
            Bundle purchases = super.getPurchases(apiVersion, packageName, type, continuationToken);
            // Before any buy intent the bundle is returned unchanged, so a user who never
            // subscribed has no purchase listed.
            if (purchase != null) {
                // One purchase is one entry at the same index in the item, data and signature
                // lists, so each list gets exactly one entry.
                purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("subscription.stracker.month");
                purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(purchase);
                purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("signature-1");
            }
            return purchases;
        }
    }

    /**
     * Checks the dialog's texts and its first two pages, then starts a purchase and cancels it;
     * VIP must stay off and the dialog open until "Not now" closes it without going on to the
     * login screen.
     */
    @Test
    public void purchaseDialogShowsPagesAndUnpaidSubscribeChangesNothing() throws IOException {
        MainActivity main = connectAskingForPurchase();
        Fragment dialog = shown(main, "PurchasesDialog");
        View view = dialog.getView();
        assertEquals("Become a VIP", text(view, R.id.tv_title));
        assertEquals("Monthly subscription", text(view, R.id.tv_subscription_title));
        assertEquals("Subscribe for $4.99 / month", text(view, R.id.btn_subscribe));
        assertEquals("Not now", text(view, R.id.btn_cancel));

        ViewPager pager = view.findViewById(R.id.view_pager);
        // Four pages in the adapter, though only pages 0 and 1 are checked here.
        assertEquals(4, pager.getAdapter().getCount());
        assertPage(main, view, 0, "Who follows you", R.drawable.ic_ios_vip_users, "#52d3f1", "#7894cf");
        // After the switch, run(15) comes before the page-1 checks, which read the indicators and
        // the gradient.
        pager.setCurrentItem(1);
        run(15);
        assertPage(main, view, 1, "Top likers", R.drawable.ic_ios_vip_likes, "#fad961", "#f76b1c");

        click(dialog, R.id.btn_subscribe);
        ShadowActivity.IntentSenderRequest buy = awaitBuyIntent(main);
        // The options carry the PendingIntent under BUY_INTENT; its saved intent holds the product
        // id the app asked for.
        PendingIntent buyIntent = buy.options.getParcelable("BUY_INTENT");
        assertEquals("subscription.stracker.month", shadowOf(buyIntent).getSavedIntent().getStringExtra("productId"));
        // A cancelled result with no data stands for an unpaid purchase, so the VIP flag must stay
        // false and the dialog remain for another try.
        shadowOf(main).callOnActivityResult(buy.requestCode, Activity.RESULT_CANCELED, null);
        run(3);
        assertFalse(STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch());
        assertNotNull(shown(main, "PurchasesDialog"));

        // "Not now" removes the dialog, and connecting does not go on to the login fragment.
        click(dialog, R.id.btn_cancel);
        assertNull(shown(main, "PurchasesDialog"));
        assertNull(shown(main, "InstagramLoginFragment"));
    }

    /**
     * With PaidBillingService bound, a successful result must save VIP in memory and in storage,
     * close the dialog and go on to the login fragment.
     */
    @Test
    public void paidPurchaseSavesVipClosesDialogAndRunsSuccessAction() throws IOException {
        PaidBillingService billing = new PaidBillingService(app);
        // Bound before the main screen is built, so the purchase flow uses this service from the
        // start.
        bindBilling(billing);
        MainActivity main = connectAskingForPurchase();
        click(shown(main, "PurchasesDialog"), R.id.btn_subscribe);
        ShadowActivity.IntentSenderRequest buy = awaitBuyIntent(main);

        // RESPONSE_CODE 0, the recorded purchase and the same signature that getPurchases lists,
        // so both paths describe the same purchase.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", billing.purchase)
                .putExtra("INAPP_DATA_SIGNATURE", "signature-1");
        shadowOf(main).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, result);
        // The login fragment is the action that follows paying, so its arrival marks the end of
        // the flow.
        runUntil(() -> shown(main, "InstagramLoginFragment") != null);
        assertTrue(STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch());
        // restore() reads the saved state again, which shows the flag was persisted and not only
        // set in memory.
        assertTrue(STrackerAppCachedState.restore().isUserWasVipAtLastLaunch());
        assertNull(shown(main, "PurchasesDialog"));
    }

    /**
     * With an Instagram profile saved and no VIP, the Instagram page shows the renew prompt; renew
     * opens the dialog, and cancelling keeps the prompt. Once VIP is saved the prompt goes away,
     * and a new main screen does not show it.
     */
    @Test
    public void renewPromptOverConnectedPageUntilVip() throws IOException {
        loadSettings();
        String login = new String(Files.readAllBytes(data.getRoot().toPath().resolve("instagram/login.json")),
                StandardCharsets.UTF_8);
        // Saving the profile before the activity is built makes the main screen start already
        // connected.
        STrackerApp.self().getSocialNetworkManager()
                .setInstagramProfile(new Gson().fromJson(login, InstagramLoginResponse.class).getInstagramProfile())
                .save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3);
        Fragment prompt = promptOf(main);
        assertTrue(prompt.getView().isShown());

        click(prompt, R.id.btn_renew_subscription);
        assertNotNull(shown(main, "PurchasesDialog"));
        click(shown(main, "PurchasesDialog"), R.id.btn_cancel);
        assertNotNull(promptOf(main));

        // VIP is set while the screen is open, and runUntil waits for the app to remove the prompt
        // without any click.
        STrackerApp.self().getTrackerAppCachedState().setUserWasVipAtLastLaunch(true).save();
        runUntil(() -> promptOf(main) == null);

        // A second activity built after VIP was saved shows the prompt is absent at launch too.
        MainActivity vipMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3);
        assertNull(promptOf(vipMain));
    }

    /** The main screen with launch_mode "onConnect", after a click on the Instagram page's connect button. */
    private MainActivity connectAskingForPurchase() throws IOException {
        // Swaps the launch mode "onList" for "onConnect", which RulesTest shows makes connecting
        // require payment.
        String settings = new String(Files.readAllBytes(data.getRoot().toPath().resolve("settings.json")),
                StandardCharsets.UTF_8);
        // Served before loadSettings, so the rewritten settings are the ones that get loaded.
        serve("settings", settings.replace("\"onList\"", "\"onConnect\""));
        loadSettings();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3);
        click(instagramPage(main), R.id.btn_connect);
        // With "onConnect" and no VIP, connecting must show the purchase dialog instead of the
        // login fragment.
        assertNull(shown(main, "InstagramLoginFragment"));
        assertNotNull(shown(main, "PurchasesDialog"));
        run(15);
        return main;
    }

    /**
     * Checks one page's title and icon resource, that only the indicator at that index is fully
     * opaque, and the gradient's two colors parsed from hex strings.
     */
    private static void assertPage(MainActivity main, View dialog, int page, String title, int icon,
                                   String startColor, String endColor) {
        ViewPager pager = dialog.findViewById(R.id.view_pager);
        // The adapter's getItem gives the page fragment for that index, whose view holds the title
        // and icon.
        View pageView = ((FragmentsAdapter) pager.getAdapter()).getItem(page).getView();
        assertEquals(title, text(pageView, R.id.tv_title));
        ImageView iconView = pageView.findViewById(R.id.iv_icon);
        assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());

        ViewGroup indicators = dialog.findViewById(R.id.container_indicators);
        for (int i = 0; i < 4; i++) {
            // Child 1 of each indicator shows the selected state: for page 1, indicator 1 must
            // have alpha 1 and indicators 0, 2 and 3 alpha 0, within 0.001.
            View selected = ((ViewGroup) indicators.getChildAt(i)).getChildAt(1);
            assertEquals("indicator " + i, i == page ? 1f : 0f, selected.getAlpha(), 0.001f);
        }
        GradientView gradient = dialog.findViewById(R.id.gradient_view);
        assertEquals(Color.parseColor(startColor), gradient.getStartColor());
        assertEquals(Color.parseColor(endColor), gradient.getEndColor());
    }

    private static ShadowActivity.IntentSenderRequest awaitBuyIntent(MainActivity main) {
        // Waits until the activity has been asked to start an intent sender, then returns that
        // request with its request code and options.
        runUntil(() -> shadowOf(main).getLastIntentSenderRequest() != null);
        return shadowOf(main).getLastIntentSenderRequest();
    }

    private static Fragment instagramPage(MainActivity main) {
        // findFirst().get() throws if no InstagramFragment is among the activity's fragments.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof InstagramFragment).findFirst().get();
    }

    private static Fragment promptOf(MainActivity main) {
        // Null when the Instagram page's child fragments hold no renew prompt, which is what the
        // VIP checks look for.
        return instagramPage(main).getChildFragmentManager().findFragmentByTag("RenewSubscriptionDialogFragment");
    }

    /**
     * Null when no fragment with that tag is attached, which the tests use to assert that a dialog
     * or screen is absent.
     */
    private static Fragment shown(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(Fragment fragment, int id) {
        // Idles the main looper after the click, so work posted by the click has run before the
        // next assertion.
        fragment.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
