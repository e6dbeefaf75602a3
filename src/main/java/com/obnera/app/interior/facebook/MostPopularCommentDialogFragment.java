/*
 * Frameless dialog showing one Facebook comment handed to newInstance: the commenter's name and
 * avatar, the comment, its like count, and the post's message and preview photo. Butter Knife
 * binds the views in onCreateView, and onViewCreated then reads the comment back from the
 * arguments and fills them. Tapping the root view or the back button dismisses it.
 */
package com.obnera.app.interior.facebook;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnera.app.R;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.data.rest.facebook.response.FacebookComment;
import com.obnera.app.view.AvatarView;

public class MostPopularCommentDialogFragment extends STrackerDialogFragment {
    public static final String TAG = MostPopularCommentDialogFragment.class.getSimpleName();
    private static final String KEY_COMMENT = "COMMENT";

    @BindView(R.id.iv_avatar)
    AvatarView avatarImage;

    @BindView(R.id.tv_likes_count)
    TextView likesCount;

    @BindView(R.id.tv_user_name)
    TextView userNameText;

    @BindView(R.id.iv_post_photo)
    ImageView postPhoto;

    @BindView(R.id.tv_comment)
    TextView commentText;

    @BindView(R.id.tv_post_message)
    TextView postMessageText;

    private FacebookComment facebookPopularComment;

    /**
     * Use this factory: a fragment built with the plain constructor has no arguments, and
     * getFacebookPopularComment then throws a NullPointerException. The comment is serialized into
     * the bundle, so it survives the fragment being recreated.
     */
    public static MostPopularCommentDialogFragment newInstance(FacebookComment facebookPopularComment) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_COMMENT, facebookPopularComment);
        MostPopularCommentDialogFragment fragment = new MostPopularCommentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.NoTitleTransparent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_most_popular_comment, container, false);
        ButterKnife.bind(this, v);
        // A tap anywhere on the root view dismisses the dialog, as the back button does.
        v.setOnClickListener(v1 -> close());
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        facebookPopularComment = getFacebookPopularComment();
        userNameText.setText(facebookPopularComment.getCommentator().getFullName());
        // The message is optional; when absent, null gives the text view empty text.
        postMessageText.setText(facebookPopularComment.getPost().getMessage().orElse(null));
        commentText.setText(facebookPopularComment.getComment());
        // Converted to a string because setText with an int would look up a string resource with
        // that id.
        likesCount.setText(String.valueOf(facebookPopularComment.getCountLikes()));
        // With a preview URL the photo loads center-cropped; without one the image view is hidden
        // and takes no space.
        facebookPopularComment
                .getPost()
                .getUrlPreview()
                .executeIfPresent(s -> Glide
                        .with(this)
                        .load(s)
                        .apply(new RequestOptions().centerCrop())
                        .into(postPhoto))
                .executeIfAbsent(() -> postPhoto.setVisibility(View.GONE));
        // With no avatar URL a placeholder person icon is shown instead.
        facebookPopularComment
                .getCommentator()
                .getAvatar()
                .executeIfPresent(s -> Glide
                        .with(this)
                        .load(s)
                        .apply(new RequestOptions().centerCrop())
                        .into(avatarImage))
                .executeIfAbsent(() -> avatarImage.setImageResource(R.drawable.ic_person_outline_black_24px));
    }

    @OnClick(R.id.btn_back)
    public void close() {
        dismiss();
    }

    public FacebookComment getFacebookPopularComment() {
        return (FacebookComment) getArguments().getSerializable(KEY_COMMENT);
    }
}
