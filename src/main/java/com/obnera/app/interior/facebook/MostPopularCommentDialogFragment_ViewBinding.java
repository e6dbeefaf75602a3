/*
 * Butter Knife binding that fills six view fields of MostPopularCommentDialogFragment by id and
 * type. Back-button clicks go to close through a debouncing listener that drops rapid repeat
 * clicks. unbind clears the fields and the listener and may be called only once.
 */
package com.obnera.app.interior.facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnera.app.R;
import com.obnera.app.view.AvatarView;

public class MostPopularCommentDialogFragment_ViewBinding implements Unbinder {
  private MostPopularCommentDialogFragment target;

  private View backBtnView;

  @UiThread
  public MostPopularCommentDialogFragment_ViewBinding(final MostPopularCommentDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the view is
    // missing or not of the expected class.
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", AvatarView.class);
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'likesCount'", TextView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameText'", TextView.class);
    target.postPhoto = Utils.findRequiredViewAsType(source, R.id.iv_post_photo, "field 'postPhoto'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", TextView.class);
    target.postMessageText = Utils.findRequiredViewAsType(source, R.id.tv_post_message, "field 'postMessageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'close'");
    backBtnView = view;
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
    MostPopularCommentDialogFragment target = this.target;
    // Throws on a second call because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImage = null;
    target.likesCount = null;
    target.userNameText = null;
    target.postPhoto = null;
    target.commentText = null;
    target.postMessageText = null;

    // Removing the listener drops the anonymous listener's reference to the dialog.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
