/*
 * Shows a frameless dialog form with email, subject and message fields. Views are bound by
 * ButterKnife in onCreateView, and the close and send buttons reach close and send through
 * @OnClick. Send checks the fields in order and stops at the first empty one with a toast; when
 * all three are filled it hides the keyboard, shows a success toast and dismisses the dialog.
 * Close hides the keyboard and dismisses without checking anything.
 */
package com.obnera.app.interior;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnera.app.R;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.helper.KeyboardHelper;

public class ContactUsDialogFragment extends STrackerDialogFragment {
    public static final String TAG = "ContactUsDialogFragment";
    @BindView(R.id.input_email) EditText inputEmail;
    @BindView(R.id.input_subject) EditText inputEmailSubject;
    @BindView(R.id.input_email_text) EditText inputEmailText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME together with the NoTitle style draws the dialog without the default
        // frame and title.
        setStyle(STYLE_NO_FRAME, R.style.NoTitle);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_contact_us, container, false);
        // The bound EditText fields stay null until this runs, so the click handlers depend on the
        // view having been created.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.button_close) void close() {
        // Focus moves to the email field first so that the keyboard is hidden through a view that
        // belongs to this dialog.
        inputEmail.requestFocus();
        KeyboardHelper.hideSoftKeyboard(getContext(), inputEmail);
        dismiss();
    }

    @OnClick(R.id.button_send) void send() {
        // Only the first empty field is reported; for example, with the email filled and the
        // subject empty, the subject toast appears and the dialog stays open.
        if (inputEmail.getText().length() == 0) {
            // Without a context the toast is skipped, but the method still returns, so nothing
            // further happens.
            if (getContext() != null) {
                Toast.makeText(getContext(), "Please, enter email.", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (inputEmailSubject.getText().length() == 0) {
            if (getContext() != null) {
                Toast.makeText(getContext(), "Please, enter email subject.", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (inputEmailText.getText().length() == 0) {
            if (getContext() != null) {
                Toast.makeText(getContext(), "Please, enter email text.", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        inputEmailText.requestFocus();
        KeyboardHelper.hideSoftKeyboard(getContext(), inputEmail);

        if (getContext() != null) {
            Toast.makeText(getContext(), "Email sent successfully", Toast.LENGTH_SHORT).show();
        }

        dismiss();
    }
}
