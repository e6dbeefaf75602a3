/*
 * Actions that screens can ask the host activity to perform: settings, help and legal pages, the
 * contact form and the purchase flow.
 */
package com.obnera.app.interior;

import android.support.annotation.Nullable;

import io.reactivex.functions.Action;

public interface MainActivityInteractor {
    void openSettings();
    void openHelp();
    void restorePurchase();
    void openPrivacyPolicy();
    void openTermsOfUse();
    void openContactUsForm();
    void openPurchaseDialog(@Nullable Action onSuccessAction);
}
