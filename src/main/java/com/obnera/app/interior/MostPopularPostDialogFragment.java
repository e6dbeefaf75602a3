/*
 * Shows one Facebook post in a frameless, transparent dialog: its message, like and comment
 * counts, and a preview photo when one exists. newInstance stores the post in the argument bundle,
 * and onViewCreated reads it back through getFacebookPopularPost after ButterKnife has filled the
 * view fields in onCreateView. The dialog closes through close, either from the back button or
 * from a tap on the root view.
 */
package com.obnera.app.interior;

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
import com.obnera.app.data.rest.facebook.response.FacebookMedia;

public class MostPopularPostDialogFragment extends STrackerDialogFragment {

    public static final String TAG = "MostPopularPostDialogFragment";
    /**
     * Bundle key shared by newInstance and getFacebookPopularPost; both must use the same key or
     * the read returns null.
     */
    private static final String KEY_POST = "POST";

    @BindView(R.id.tv_likes_count)
    TextView likesCount;
    @BindView(R.id.tv_comments_count)
    TextView commentsCount;
    @BindView(R.id.tv_post_message)
    TextView postMessageText;
    @BindView(R.id.iv_post_photo)
    ImageView postPhoto;

    private FacebookMedia facebookMedia;


    /**
     * Creates the dialog with its post attached. A fragment made with the plain constructor has no
     * arguments, so getArguments() returns null and the read in getFacebookPopularPost throws.
     */
    public static MostPopularPostDialogFragment newInstance(FacebookMedia facebookMedia) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_POST, facebookMedia);

        MostPopularPostDialogFragment fragment = new MostPopularPostDialogFragment();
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
        View v = inflater.inflate(R.layout.fragment_dialog_most_popular_post, container, false);
        ButterKnife.bind(this, v);

        // A tap on the root view that no child consumes dismisses the dialog, so the area around
        // the content acts as a close area.
        v.setOnClickListener(v1 -> {
            close();
        });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        facebookMedia = getFacebookPopularPost();

        postMessageText.setText(facebookMedia.getMessage().orElse(null));
        // The counts are converted to strings so setText(CharSequence) is called; setText(int)
        // would treat the number as a string resource id.
        likesCount.setText(String.valueOf(facebookMedia.getCountLikes()));
        commentsCount.setText(String.valueOf(facebookMedia.getCountComments()));

        // With a preview URL, Glide loads it center-cropped into postPhoto and ties the request to
        // this fragment's lifecycle. Without one, the image view is set to GONE so it takes no
        // layout space.
        facebookMedia.getUrlPreview()
                .executeIfPresent(url -> Glide.with(this)
                    .load(url)
                    .apply(new RequestOptions()
                        .centerCrop()
                    )
                    .into(postPhoto))
        .executeIfAbsent(() -> postPhoto.setVisibility(View.GONE));
    }

    @OnClick(R.id.btn_back)
    public void close() {
        dismiss();
    }


    /**
     * Returns the post stored by newInstance, cast back from the Serializable held in the
     * arguments.
     */
    public FacebookMedia getFacebookPopularPost() {
        return (FacebookMedia) getArguments().getSerializable(KEY_POST);
    }
}
