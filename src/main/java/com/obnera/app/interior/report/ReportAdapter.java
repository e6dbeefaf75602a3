/*
 * Shows one header row followed by one row per report user in a RecyclerView. Position 0 is always
 * the header and user i sits at position i + 1, so the item count is one more than the number of
 * users, even when none are loaded. The header shows which of two modes is active and reports taps
 * on the other mode's button through OnHeaderClickListener. User rows take their layout from
 * userLayoutResourceId, which must be set before any user row is created, and play an enter
 * animation while the animate flag is on.
 */
package com.obnera.app.interior.report;

import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnera.app.R;
import com.obnera.app.data.rest.response.ReportUser;
import com.obnera.app.view.ColorImageView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_USER = 1;

    /**
     * MODE_LEFT pairs with the list button and MODE_RIGHT with the grid button; mode stays 0 until
     * setListMode is called.
     */
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;

    private boolean animate = true;

    @LayoutRes
    private int userLayoutResourceId;
    /**
     * Row order follows the order users were added in, and addAll keeps only one of any users
     * that are equal.
     */
    private Set<ReportUser> reportUsers = new LinkedHashSet<>();
    private OnHeaderClickListener onHeaderClickListener;
    private int mode;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == TYPE_HEADER
                ? new ReportHeaderViewHolder(inflater.inflate(R.layout.header_report, parent, false))
                : new UserViewHolder(inflater.inflate(userLayoutResourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int rawPosition) {
        if (getItemViewType(rawPosition) == TYPE_HEADER) {
            ReportHeaderViewHolder reportHeaderViewHolder = (ReportHeaderViewHolder) holder;
            // With no mode set yet, the header gets no click listeners and keeps its layout's
            // default look.
            if (mode == 0) {
                return;
            }
            reportHeaderViewHolder.animate();
            // A tap on the button of the mode that is already active is ignored, so the listener
            // only hears about a change; it receives the tapped button's id.
            reportHeaderViewHolder.gridModeBtn.setOnClickListener(v -> {
                if (mode == MODE_RIGHT) {
                    return;
                }
                if (onHeaderClickListener != null) {
                    onHeaderClickListener.onBtnClick(R.id.btn_grid_mode);
                }
            });

            reportHeaderViewHolder.listModeBtn.setOnClickListener(v -> {
                if (mode == MODE_LEFT) {
                    return;
                }
                if (onHeaderClickListener != null) {
                    onHeaderClickListener.onBtnClick(R.id.btn_list_mode);
                }
            });
        } else {
            ReportUser reportUser = getReportUser(rawPosition - 1);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            int likesCount = reportUser.getCountLikes();
            int commentsCount = reportUser.getCountComments();
            userViewHolder.userNameText.setText(reportUser.getFullNameOrUserName());
            userViewHolder.likesCountText.setText(String.valueOf(likesCount));
            userViewHolder.commentsCountText.setText(String.valueOf(commentsCount));
            // A count of zero hides its whole container instead of showing 0.
            userViewHolder.likesContainer.setVisibility(likesCount == 0 ? View.GONE : View.VISIBLE);
            userViewHolder.commentsContainer.setVisibility(commentsCount == 0 ? View.GONE : View.VISIBLE);

            if (reportUser.getAvatar().isPresent()) {
                Glide.with(userViewHolder.avatarImage)
                        .load(reportUser.getAvatar().get())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.ic_person_outline_black_24px))
                        .into(userViewHolder.avatarImage);
            } else {
                // With no avatar the placeholder is set directly, replacing whatever image a
                // recycled row still held.
                userViewHolder.avatarImage.setImageResource(R.drawable.ic_person_outline_black_24px);
            }

            // Every row bound while animate is on plays the enter animation. The first such bind
            // posts one message that turns animate off, and stopStarted keeps later binds in the
            // same pass from posting more. Rows bound later, such as ones scrolled in after that
            // message runs, do not animate.
            if (animate) {
                runEnterAnimation(holder);
                if (stopStarted) return;
                stopStarted = true;
                new Handler().post(() -> {
                    animate = false;
                    stopStarted = false;
                });

            }
        }
    }

    private boolean stopStarted;

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Starts the row slightly enlarged, 160 px lower and transparent, then eases it back over 450
     * ms. The delay grows by 30 ms per adapter position, so rows cascade: position 1 starts after
     * 30 ms and position 4 after 120 ms.
     */
    private void runEnterAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1.03f);
        holder.itemView.setScaleY(1.03f);
        holder.itemView.setTranslationY(160);
        holder.itemView.setAlpha(0);
        holder.itemView.animate()
                .translationY(0)
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setStartDelay(holder.getAdapterPosition() * 30)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .setDuration(450)
                .start();


    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_USER;
    }

    @Override
    public int getItemCount() {
        return reportUsers.size() + 1;
    }

    public void setUserLayoutResourceId(int userLayoutResourceId) {
        this.userLayoutResourceId = userLayoutResourceId;
    }

    /**
     * Walks the set in insertion order, counting rem down to 0. A negative index breaks out on the
     * first step, and an index of size or more runs off the end. Both cases throw
     * IndexOutOfBoundsException, as does any index on an empty set.
     */
    public ReportUser getReportUser(int at) {
        int rem = at;
        for (ReportUser reportUser : reportUsers) {
            if (rem == 0) return reportUser;
            if (rem < 0) break;
            rem--;
        }

        throw new IndexOutOfBoundsException("getReportUser index out of bound; index: " + rem + "; size: " + reportUsers.size() + ";");
    }

    /**
     * Repeating the current mode does nothing. A new mode rebinds only the header, so its
     * indicators, colours and click handling follow the change.
     */
    public void setListMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        notifyItemChanged(0);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    /**
     * Null or empty input changes nothing. oldSize counts the header, so it is also the position
     * of the first new row. If the set was empty, every row is refreshed and animate is turned
     * back on. Otherwise only the added range is announced, and users already present are dropped
     * by addAll. For example, with a header and 10 users oldSize is 11, and adding 5 users of
     * which 1 is already present inserts 4 rows at 11.
     */
    public void addReportUsers(@Nullable List<ReportUser> reportUsers) {
        if (reportUsers == null || reportUsers.isEmpty()) return;
        int oldSize = getItemCount();
        boolean wasEmpty = this.reportUsers.isEmpty();
        this.reportUsers.addAll(reportUsers);
        if (wasEmpty) {
            animate = true;
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
        }
    }


    public interface OnHeaderClickListener {
        void onBtnClick(int viewId);
    }


    class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_user_name)
        TextView userNameText;
        @BindView(R.id.tv_likes_count)
        TextView likesCountText;
        @BindView(R.id.tv_comments_count)
        TextView commentsCountText;
        @BindView(R.id.iv_avatar)
        ImageView avatarImage;
        @BindView(R.id.container_comments)
        ViewGroup commentsContainer;
        @BindView(R.id.container_likes)
        ViewGroup likesContainer;

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ReportHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_list_mode)
        View listModeBtn;
        @BindView(R.id.btn_grid_mode)
        View gridModeBtn;
        @BindView(R.id.iv_grid)
        ColorImageView gridImage;
        @BindView(R.id.iv_list)
        ColorImageView listImage;
        @BindView(R.id.indicator_selection_grid)
        View selectionGridIndicator;
        @BindView(R.id.indicator_selection_list)
        View selectionListIndicator;

        public ReportHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Applies the current mode: the active mode's indicator is shown and the other is made
         * invisible. The active mode's icon is tinted white and the other gets robins_egg_blue.
         */
        public void animate() {
            selectionListIndicator.setVisibility(mode == MODE_LEFT ? View.VISIBLE : View.INVISIBLE);
            selectionGridIndicator.setVisibility(mode == MODE_RIGHT ? View.VISIBLE : View.INVISIBLE);
            listImage.setImageColor(itemView.getContext().getResources().getColor(mode == MODE_LEFT ? R.color.white : R.color.robins_egg_blue));
            gridImage.setImageColor(itemView.getContext().getResources().getColor(mode != MODE_LEFT ? R.color.white : R.color.robins_egg_blue));
        }
    }
}
