/*
 * Connects ContactUsDialogFragment to its layout. The constructor fills the email, subject and
 * text fields and routes the close and send buttons to the fragment's close() and send(); unbind
 * undoes this. The constructor needs the inflated root that holds all five views.
 */
package com.obnera.app.interior;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

/**
 * Binds the three contact-us fields and wires the close and send buttons.
 */
public class ContactUsDialogFragment_ViewBinding implements Unbinder {
  private ContactUsDialogFragment target;

  private View closeButton;

  private View sendButton;

  @UiThread
  public ContactUsDialogFragment_ViewBinding(final ContactUsDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view has a different type; the
    // quoted text names the field in that error.
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", EditText.class);
    target.inputEmailSubject = Utils.findRequiredViewAsType(source, R.id.input_subject, "field 'inputEmailSubject'", EditText.class);
    target.inputEmailText = Utils.findRequiredViewAsType(source, R.id.input_email_text, "field 'inputEmailText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'close'");
    closeButton = view;
    // The debouncing listener ignores further clicks until the next frame, so a quick double tap
    // does not call send() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "method 'send'");
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEmail = null;
    target.inputEmailSubject = null;
    target.inputEmailText = null;

    // Clearing the listeners lets go of the anonymous classes that hold the fragment, so the
    // buttons no longer keep it reachable.
    closeButton.setOnClickListener(null);
    closeButton = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
