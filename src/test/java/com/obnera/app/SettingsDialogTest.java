/*
 * Drives the settings dialog through the main activity's views. Each test opens the settings
 * dialog from the page's settings button, clicks buttons by view id, and then checks three things:
 * which fragments the activity's fragment manager finds by tag, the latest toast text, and the
 * requests recorded for the app. The click helper idles the main looper after every click, so
 * fragment changes and toasts are in place before the next assertion; the email test uses a plain
 * performClick where that wait must not happen.
 */
package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;

import com.obnera.app.core.STrackerApp;
import com.obnera.app.interior.MainActivity;
import com.obnera.app.interior.instagram.InstagramFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the settings dialog opened from a page's settings button. */
public class SettingsDialogTest extends AppTest {

    private MainActivity main;

    @Before
    public void openMain() {
        loadSettings();
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist before any lookup.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3);
    }

    @Test
    public void settingsButtonOpensSettingsWithHelpPrivacyTermsAndBack() {
        Fragment settings = openSettings();

        // The two arrays pair up by index: the i-th button must load the i-th address in the
        // browser fragment.
        int[] buttons = {R.id.btn_help, R.id.btn_privacy_policy, R.id.btn_terms_of_use};
        String[] urls = {"http://vendor-home.example/about", "http://vendor-home.example/privacy_policy",
                "http://vendor-home.example/terms"};
        for (int i = 0; i < buttons.length; i++) {
            click(settings, buttons[i]);
            Fragment browser = shown("BROWSER");
            WebView webView = browser.getView().findViewById(R.id.web_view);
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
            click(browser, R.id.btn_close);
            // Checking that the browser is gone makes each loop pass start without an old browser
            // that shown("BROWSER") could find.
            assertNull(shown("BROWSER"));
        }

        click(settings, R.id.btn_back);
        assertNull(shown("SettingsFragment"));
    }

    @Test
    public void contactUsFormChecksEachFieldInTurn() {
        click(openSettings(), R.id.btn_contact_us);
        Fragment form = shown("ContactUsDialogFragment");

        // Each send fills only the field the previous toast asked for, so the three toasts prove
        // the order of the checks: email, then subject, then text.
        click(form, R.id.button_send);
        assertEquals("Please, enter email.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.input_email, "anna@example.com");
        click(form, R.id.button_send);
        assertEquals("Please, enter email subject.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.input_subject, "Reports");
        click(form, R.id.button_send);
        assertEquals("Please, enter email text.", ShadowToast.getTextOfLatestToast());
        // While any field is empty, the form stays open.
        assertNotNull(shown("ContactUsDialogFragment"));

        type(form, R.id.input_email_text, "When are reports updated?");
        click(form, R.id.button_send);
        assertEquals("Email sent successfully", ShadowToast.getTextOfLatestToast());
        assertNull(shown("ContactUsDialogFragment"));
    }

    @Test
    public void restorePurchaseOpensPurchaseDialogUnlessVip() {
        Fragment settings = openSettings();
        click(settings, R.id.btn_restore_purchase);
        assertNotNull(shown("PurchasesDialog"));

        click(shown("PurchasesDialog"), R.id.btn_cancel);
        // The flag is saved while the same settings dialog stays open, so the second click shows
        // that the VIP check happens at click time.
        STrackerApp.self().getTrackerAppCachedState().setUserWasVipAtLastLaunch(true).save();
        click(settings, R.id.btn_restore_purchase);
        assertEquals("You already have subscription", ShadowToast.getTextOfLatestToast());
        assertNull(shown("PurchasesDialog"));
    }

    @Test
    public void emailIsCheckedThenSubscribedToReportsEvenIfTheDialogClosesFirst() {
        Fragment settings = openSettings();

        // The expected toast shows that this address, which has nothing after a dot in its domain,
        // is rejected; the later count of one request shows it is never sent.
        type(settings, R.id.input_email, "anna@example");
        click(settings, R.id.btn_confirm);
        assertEquals("Please, enter correct email.", ShadowToast.getTextOfLatestToast());

        // The dialog is closed before the answer arrives; the answer is still confirmed.
        type(settings, R.id.input_email, "anna@example.com");
        // A plain performClick instead of click(), so the main looper is not idled and no answer
        // can be handled before the dialog is dismissed.
        settings.getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("", ((EditText) settings.getView().findViewById(R.id.input_email)).getText().toString());
        ((DialogFragment) settings).dismiss();
        // Runs the dismiss transaction now; a null context then proves the fragment is detached
        // before the answer arrives.
        main.getSupportFragmentManager().executePendingTransactions();
        assertNull(settings.getContext());
        runUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one request, and it carries the accepted address.
        assertEquals(1, requests("user/mail").size());
        assertEquals("POST", requests("user/mail").get(0).method);
        assertEquals("{\"mail\":\"anna@example.com\"}", requests("user/mail").get(0).body);
    }

    /** Clicks the settings button of the page the main screen starts on. */
    private Fragment openSettings() {
        // Picks the first InstagramFragment among the activity's fragments; get() throws
        // NoSuchElementException when there is none.
        Fragment page = main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof InstagramFragment).findFirst().get();
        click(page, R.id.btn_settings);
        Fragment settings = shown("SettingsFragment");
        assertNotNull(settings);
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(settings.getView().isShown());
        return settings;
    }

    /**
     * Null when no fragment with this tag is added, which the tests read as closed.
     */
    private Fragment shown(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Runs the work the click posted, such as fragment transactions and toasts, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text; unlike click, it does not idle the looper.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }
}
