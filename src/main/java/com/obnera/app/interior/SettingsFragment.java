/*
 * Settings dialog that passes the help, contact, restore-purchase, privacy and terms buttons to
 * the hosting activity through MainActivityInteractor, and lets the user subscribe an email
 * address to reports. onAttach stores the host before any click can arrive, and ButterKnife binds
 * the email field and button handlers in onCreateView. confirm checks the address, sends it to the
 * server, then clears the field.
 */
package com.obnera.app.interior;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnera.app.R;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.UserApiProvider;
import com.obnera.app.data.rest.form.SubscribeOnReportsForm;
import com.obnera.app.helper.KeyboardHelper;
import com.obnera.app.helper.MiscUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingsFragment extends STrackerDialogFragment {

    public static final String TAG = "SettingsFragment";

    @BindView(R.id.input_email)
    EditText emailInput;

    private MainActivityInteractor mainActivityInteractor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement MainActivityInteractor, otherwise this cast throws
        // ClassCastException on attach.
        mainActivityInteractor = (MainActivityInteractor) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the keyboard from opening on its own when the dialog appears, even though the
        // email field can take focus. The window is null-checked before its soft input mode is
        // set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @OnClick(R.id.btn_back)
    void close() {
        dismiss();
    }

    @OnClick(R.id.btn_help)
    void openHelp() {
        // Each of these button handlers only forwards to the host stored in onAttach and adds no
        // state of its own.
        mainActivityInteractor.openHelp();
    }

    @OnClick(R.id.btn_contact_us)
    void openContactUsForm() {
        mainActivityInteractor.openContactUsForm();
    }

    @OnClick(R.id.btn_restore_purchase)
    void restorePurchase() {
        mainActivityInteractor.restorePurchase();
    }

    @OnClick(R.id.btn_privacy_policy)
    void openPrivacyPolicy() {
        mainActivityInteractor.openPrivacyPolicy();
    }

    @OnClick(R.id.btn_terms_of_use)
    void openTermsOfUse() {
        mainActivityInteractor.openTermsOfUse();
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        // An invalid address stops here with a toast and leaves the field's text in place so the
        // user can correct it.
        if (!MiscUtils.isValidEmail(emailInput.getText().toString())) {
            Toast.makeText(getContext(), "Please, enter correct email.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request runs on the io scheduler and its result is handled on the main thread. A
        // toast appears only when the server reports success, on the application context, since
        // the dialog may be closed by then.
        new UserApiProvider().subscribeOnReports(new SubscribeOnReportsForm(emailInput.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(successResponse -> {
                    if (successResponse.isSuccess()) {
                        Toast.makeText(STrackerApp.self(), "Success", Toast.LENGTH_SHORT).show();
                    }
                }));

        // The form above already copied the entered text, so clearing the field does not change
        // what is sent. The clearing runs at once, without waiting for the server's response.
        emailInput.requestFocus();
        KeyboardHelper.hideSoftKeyboard(getContext(), emailInput);
        emailInput.setText("");
    }

}
