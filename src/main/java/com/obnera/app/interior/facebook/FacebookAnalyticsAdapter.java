/*
 * Fills a fixed three-row list: row 0 is a card for the most popular comment, row 1 a card for the
 * most popular post, and row 2 an empty spacer. The two setters store their item and refresh only
 * their own row, and binding then shows either the item's counts or a "no data yet" text, with the
 * card colour chosen by whether the item is null. Tapping a card passes the stored item, wrapped
 * in an Optional that is empty while it is null, to the matching click listener. The view holders
 * get their views from Butter Knife bindings.
 */
package com.obnera.app.interior.facebook;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnera.app.R;
import com.obnera.app.data.rest.facebook.response.FacebookComment;
import com.obnera.app.data.rest.facebook.response.FacebookMedia;

public class FacebookAnalyticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each view type equals the position it is used for, as getItemViewType maps 0 to comment, 1
     * to post and any other position to the spacer.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_POST = 1;
    private static final int TYPE_SPACE = 2;

    private OnBestCommentClickListener onBestCommentClickListener;
    private OnBestMediaClickListener onBestMediaClickListener;

    /**
     * Null until the setters supply a value, and null makes the card show its no-data text.
     */
    private FacebookComment facebookPopularComment;
    private FacebookMedia facebookPopularPost;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_COMMENT:
                return new CommentViewHolder(inflater.inflate(R.layout.item_facebook_most_popular_comment, parent, false));
            case TYPE_POST:
                return new PostViewHolder(inflater.inflate(R.layout.item_facebook_most_popular_post, parent, false));
            default:
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the
                // spacer view.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_space, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Resources resources = holder.itemView.getResources();
        switch (getItemViewType(position)) {
            case TYPE_COMMENT:
                final boolean isBestCommentAvailable = facebookPopularComment != null;
                final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

                // The lambda reads the field when tapped, so a tap after setFacebookBestComment
                // sees the new value; the listener is also checked at tap time.
                commentViewHolder.contentContainer.setOnClickListener(v -> {
                    if(onBestCommentClickListener != null) {
                        onBestCommentClickListener.onBestCommentClick(Optional.ofNullable(facebookPopularComment));
                    }
                });

                // INVISIBLE rather than GONE keeps both views taking layout space, so the card
                // keeps its size when switching states.
                commentViewHolder.commentContentContainer.setVisibility(isBestCommentAvailable ? View.VISIBLE : View.INVISIBLE);
                commentViewHolder.noDataYetText.setVisibility(!isBestCommentAvailable ? View.VISIBLE : View.INVISIBLE);
                commentViewHolder.contentContainer.setCardBackgroundColor(resources.getColor(
                        isBestCommentAvailable ? R.color.robins_egg_blue : R.color.pumice));
                if(isBestCommentAvailable) {
                    commentViewHolder.likesCountText.setText(String.valueOf(
                            facebookPopularComment.getCountLikes()));
                    // Fills the from_x format string with the commentator's full name.
                    commentViewHolder.userNameText.setText(String.format(resources.getString(R.string.from_x),
                            facebookPopularComment.getCommentator().getFullName()));
                }
                break;
            case TYPE_POST:
                final boolean isBestPostAvailable = facebookPopularPost != null;
                final PostViewHolder postViewHolder = (PostViewHolder) holder;

                postViewHolder.contentContainer.setOnClickListener(v -> {
                    if(onBestMediaClickListener != null) {
                        onBestMediaClickListener.onBestMediaClick(Optional.ofNullable(facebookPopularPost));
                    }
                });

                postViewHolder.postContentContainer.setVisibility(isBestPostAvailable ? View.VISIBLE : View.INVISIBLE);
                postViewHolder.noDataYetText.setVisibility(!isBestPostAvailable ? View.VISIBLE : View.INVISIBLE);
                postViewHolder.contentContainer.setCardBackgroundColor(resources.getColor(
                        isBestPostAvailable ? R.color.robins_egg_blue : R.color.pumice));
                if(isBestPostAvailable) {
                    postViewHolder.likesCountText.setText(String.valueOf(facebookPopularPost.getCountLikes()));
                    postViewHolder.commentsCountText.setText(String.valueOf(facebookPopularPost.getCountComments()));

                    // Glide loads the preview only when one is present, cropped to fill the image
                    // view; without one, the previous post's photo is cleared.
                    facebookPopularPost.getUrlPreview().executeIfPresent(urlPreview ->
                            Glide.with(postViewHolder.postPhotoImage)
                            .load(urlPreview)
                            .apply(new RequestOptions().centerCrop())
                            .into(postViewHolder.postPhotoImage))
                            .executeIfAbsent(() -> Glide.with(postViewHolder.postPhotoImage).clear(postViewHolder.postPhotoImage));
                }
                break;
            case TYPE_SPACE:
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past 1 all map to the spacer, though getItemCount limits the list to position
        // 2.
        switch (position) {
            case 0:
                return TYPE_COMMENT;
            case 1:
                return TYPE_POST;
            default:
                return TYPE_SPACE;
        }
    }

    @Override
    public int getItemCount() {
        // Always 3, whether or not either item is set, so both cards are shown even with no data.
        return 3;
    }

    public void setFacebookBestComment(FacebookComment facebookPopularComment) {
        this.facebookPopularComment = facebookPopularComment;
        // Rebinds only the comment row at position 0.
        notifyItemChanged(0);
    }

    public void setFacebookBestMedia(FacebookMedia facebookMedia) {
        this.facebookPopularPost = facebookMedia;
        // Rebinds only the post row at position 1.
        notifyItemChanged(1);
    }

    public void setOnBestCommentClickListener(OnBestCommentClickListener onBestCommentClickListener) {
        this.onBestCommentClickListener = onBestCommentClickListener;
    }

    public void setOnBestMediaClickListener(OnBestMediaClickListener onBestMediaClickListener) {
        this.onBestMediaClickListener = onBestMediaClickListener;
    }

    public interface OnBestCommentClickListener {
        void onBestCommentClick(@NonNull Optional<FacebookComment> comment);
    }

    public interface OnBestMediaClickListener {
        void onBestMediaClick(@NonNull Optional<FacebookMedia> media);
    }

    /**
     * Its view fields are package-private so the generated binding class can assign them.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_content)
        CardView contentContainer;

        @BindView(R.id.tv_no_data_yet)
        TextView noDataYetText;

        @BindView(R.id.container_comment_content)
        ViewGroup commentContentContainer;

        @BindView(R.id.tv_likes_count)
        TextView likesCountText;

        @BindView(R.id.tv_user_name)
        TextView userNameText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binding, which throws if a bound id is missing from the inflated
            // layout.
            ButterKnife.bind(this, itemView);
        }
    }

    class PostViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_content)
        CardView contentContainer;

        @BindView(R.id.tv_no_data_yet)
        TextView noDataYetText;

        @BindView(R.id.container_post_content)
        ViewGroup postContentContainer;

        @BindView(R.id.iv_post_photo)
        ImageView postPhotoImage;

        @BindView(R.id.tv_likes_count)
        TextView likesCountText;

        @BindView(R.id.tv_comments_count)
        TextView commentsCountText;

        public PostViewHolder(View itemView) {
            super(itemView);
            // Looks up the six bound views in the inflated post row through the generated binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
