/*
 * Connects MostPopularPostDialogFragment to its inflated layout. The constructor looks up the four
 * display views and the back button in source and assigns them to the fragment's fields, and
 * unbind reverses this. Each lookup is required, so a layout missing any of these ids throws at
 * bind time.
 */
package com.obnera.app.interior;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;

public class MostPopularPostDialogFragment_ViewBinding implements Unbinder {
  private MostPopularPostDialogFragment target;

  /**
   * Holds the back button so unbind can remove its click listener.
   */
  private View view2131230762;

  @UiThread
  public MostPopularPostDialogFragment_ViewBinding(final MostPopularPostDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'likesCount'", TextView.class);
    target.commentsCount = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'commentsCount'", TextView.class);
    target.postPhoto = Utils.findRequiredViewAsType(source, R.id.iv_post_photo, "field 'postPhoto'", ImageView.class);
    target.postMessageText = Utils.findRequiredViewAsType(source, R.id.tv_post_message, "field 'postMessageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'close'");
    view2131230762 = view;
    // The debouncing listener drops a repeat click that arrives right after the first, so close is
    // not called twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MostPopularPostDialogFragment target = this.target;
    // A second unbind call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likesCount = null;
    target.commentsCount = null;
    target.postPhoto = null;
    target.postMessageText = null;

    view2131230762.setOnClickListener(null);
    view2131230762 = null;
  }
}
