/*
 * Feeds a RecyclerView with two fixed header rows followed by one row per InstagramMedia post:
 * position 0 holds the list/grid mode switch, position 1 the likes/comments/popular option picker,
 * and every later position maps to instagramMedia at index position minus 2. The mode and
 * optionMode fields are read by every row type: their setters store a new value and notify only
 * the affected row, and the bind methods read them back to colour buttons and show one count
 * indicator per post. Header clicks do not change either field; they are only forwarded to the
 * registered listeners, so state changes when a caller passes the value back through setListMode
 * or setOptionMode. Posts are appended with addMedia or replaced with setMedia, which either
 * rebinds everything with an enter animation or, once animation is off, dispatches a DiffUtil
 * result.
 */
package com.obnera.app.interior.instagram;

import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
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
import com.obnera.app.data.rest.instagram.response.InstagramMedia;
import com.obnera.app.view.ColorImageView;
import com.obnera.app.view.interpolator.SinInterpolator;

import java.util.ArrayList;
import java.util.List;

public class InstagramDetailReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types follow the fixed row order from getItemViewType: 0 and 1 are the two headers, 2
     * is every post.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HEADER_OPTIONS = 1;
    private static final int TYPE_POST = 2;

    /**
     * Values of mode; a tap on the list button is ignored in MODE_LEFT and one on the grid button
     * in MODE_RIGHT. The field starts at 0, which is neither.
     */
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;

    /**
     * Values of optionMode and of the argument passed to OnOptionClickListener; each selects which
     * one of a post's three count indicators is shown. The field starts at 0, so until
     * setOptionMode runs the binds neither highlight a button nor change indicator visibility.
     */
    public static final int OPTION_MODE_LIKES = 1;
    public static final int OPTION_MODE_COMMENTS = 2;
    public static final int OPTION_MODE_POPULAR = 3;

    /**
     * animate makes every post bind run the enter animation; stopStarted records that a reset
     * message is already queued, so only one is posted per layout pass.
     */
    private boolean animate = true;
    private boolean stopStarted;

    private OnHeaderClickListener onHeaderClickListener;
    private OnOptionClickListener onOptionClickListener;
    private int mode;
    private int optionMode;
    /**
     * Layout inflated for every post row; it must be set through setPostResourceId before the
     * first post row is created, as the value held at that moment is used.
     */
    @LayoutRes
    private int postLayoutResourceId;

    /**
     * Posts only; the two headers are not stored here, hence the offset of 2 in getItemCount and
     * in the post bind.
     */
    private List<InstagramMedia> instagramMedia = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself; any unknown view
        // type falls through to a post row.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case TYPE_HEADER:
                return new ReportHeaderViewHolder(
                        inflater.inflate(R.layout.header_report_instagram, parent, false)
                );

            case TYPE_HEADER_OPTIONS:
                return new OptionsHeaderViewHolder(
                        inflater.inflate(R.layout.header_instageam_options_report, parent, false)
                );

            case TYPE_POST:
            default:
                return new PostViewHolder(
                        inflater.inflate(postLayoutResourceId, parent, false)
                );
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which the base class routes to the
        // two-argument onBindViewHolder; a non-empty one gets only the lighter updates below.
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
        } else {
            switch (getItemViewType(position)){
                // The mode header has no partial update, so a payload change leaves it untouched.
                case TYPE_HEADER:
                    break;

                case TYPE_HEADER_OPTIONS:
                    // Re-runs the full bind to recolour the buttons, then pulses the icon of the
                    // newly chosen option.
                    onBindViewHolder(holder, position);

                    OptionsHeaderViewHolder headerViewHolder = (OptionsHeaderViewHolder) holder;

                    // Child 0 is the button's icon, and optionModeAsBtn maps an unknown mode to
                    // the popular button. Resetting scale to 1 first makes a pulse that interrupts
                    // an earlier one start again from normal size.
                    View imageView = headerViewHolder.optionModeAsBtn(optionMode).getChildAt(0);
                    imageView.setScaleX(1);
                    imageView.setScaleY(1);
                    imageView.animate()
                            .setInterpolator(new SinInterpolator())
                            .scaleX(1.05f)
                            .scaleY(1.05f)
                            .setDuration(350).start();
                    break;

                case TYPE_POST:
                    // Only indicator visibility is changed for a post; its counts and image stay
                    // as last bound.
                    PostViewHolder postViewHolder = (PostViewHolder) holder;

                    switch (optionMode) {
                        case OPTION_MODE_LIKES:
                            postViewHolder.commentsIndicator.setVisibility(View.GONE);
                            postViewHolder.popularIndicator.setVisibility(View.GONE);
                            postViewHolder.likesIndicator.setVisibility(View.VISIBLE);
                            break;

                        case OPTION_MODE_COMMENTS:
                            postViewHolder.likesIndicator.setVisibility(View.GONE);
                            postViewHolder.popularIndicator.setVisibility(View.GONE);
                            postViewHolder.commentsIndicator.setVisibility(View.VISIBLE);
                            break;

                        case OPTION_MODE_POPULAR:
                            postViewHolder.commentsIndicator.setVisibility(View.GONE);
                            postViewHolder.likesIndicator.setVisibility(View.GONE);
                            postViewHolder.popularIndicator.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_HEADER:
                ReportHeaderViewHolder reportHeaderViewHolder = (ReportHeaderViewHolder) holder;

                // Until setListMode supplies a non-zero mode, the header stays as inflated and its
                // buttons get no click listeners.
                if(mode == 0){
                    return;
                }

                // Sets indicator visibility and icon colours from mode, without running any
                // animation.
                reportHeaderViewHolder.animate();

                // Listeners are reattached on each bind and read mode when tapped; tapping the
                // button already selected does nothing, the other passes its view id to the header
                // listener.
                reportHeaderViewHolder.gridModeBtn.setOnClickListener(v -> {
                    if(mode == MODE_RIGHT) {
                        return;
                    }

                    if(onHeaderClickListener != null) {
                        onHeaderClickListener.onBtnClick(R.id.btn_grid_mode);
                    }
                });

                reportHeaderViewHolder.listModeBtn.setOnClickListener(v -> {
                    if(mode == MODE_LEFT) {
                        return;
                    }

                    if(onHeaderClickListener != null) {
                        onHeaderClickListener.onBtnClick(R.id.btn_list_mode);
                    }
                });
                break;

            case TYPE_HEADER_OPTIONS:
                OptionsHeaderViewHolder headerViewHolder = (OptionsHeaderViewHolder) holder;

                // Each option button only reports its OPTION_MODE_ constant; nothing is redrawn
                // until the caller passes it to setOptionMode.
                headerViewHolder.popularBtn.setOnClickListener(v -> {
                    if(onOptionClickListener != null){
                        onOptionClickListener.onOptionClick(OPTION_MODE_POPULAR);
                    }
                });

                headerViewHolder.commentsBtn.setOnClickListener(v -> {
                    if(onOptionClickListener != null){
                        onOptionClickListener.onOptionClick(OPTION_MODE_COMMENTS);
                    }
                });

                headerViewHolder.likesBtn.setOnClickListener(v -> {
                    if(onOptionClickListener != null){
                        onOptionClickListener.onOptionClick(OPTION_MODE_LIKES);
                    }
                });

                // Exactly one button is drawn active for a known mode; for 0 or any other value
                // the buttons keep whatever look they had.
                switch (optionMode){
                    case OPTION_MODE_LIKES:
                        headerViewHolder.markAsActive(headerViewHolder.likesBtn);
                        headerViewHolder.markAsIdle(headerViewHolder.commentsBtn);
                        headerViewHolder.markAsIdle(headerViewHolder.popularBtn);
                        break;

                    case OPTION_MODE_COMMENTS:
                        headerViewHolder.markAsActive(headerViewHolder.commentsBtn);
                        headerViewHolder.markAsIdle(headerViewHolder.likesBtn);
                        headerViewHolder.markAsIdle(headerViewHolder.popularBtn);
                        break;

                    case OPTION_MODE_POPULAR:
                        headerViewHolder.markAsActive(headerViewHolder.popularBtn);
                        headerViewHolder.markAsIdle(headerViewHolder.likesBtn);
                        headerViewHolder.markAsIdle(headerViewHolder.commentsBtn);
                        break;

                    default:
                        break;
                }
                break;

            case TYPE_POST:
                PostViewHolder postViewHolder = (PostViewHolder) holder;

                // Posts start at adapter position 2, so position 2 reads media index 0 and
                // position 7 reads index 5. Child 1 of each indicator is cast to TextView and
                // shows the plain count.
                InstagramMedia media = instagramMedia.get(position - 2);

                ((TextView)postViewHolder.commentsIndicator.getChildAt(1))
                        .setText(String.valueOf(media.getCountComments()));

                ((TextView)postViewHolder.likesIndicator.getChildAt(1))
                        .setText(String.valueOf(media.getCountLikes()));

                ((TextView)postViewHolder.popularIndicator.getChildAt(1))
                        .setText(String.valueOf(media.getPopular()));

                // Glide loads only when a preview URL is present; without one, a recycled row's
                // earlier picture is cleared.
                media.getUrlPreview().executeIfPresent(s -> {
                    Glide.with(postViewHolder.postImage)
                            .load(s)
                            .apply(new RequestOptions().centerCrop())
                            .into(postViewHolder.postImage);
                }).executeIfAbsent(() -> Glide.with(postViewHolder.postImage).clear(postViewHolder.postImage));

                // Set on every bind because a recycled row keeps the visibility from the position
                // it showed before.
                switch (optionMode){
                    case OPTION_MODE_LIKES:
                        postViewHolder.likesIndicator.setVisibility(View.VISIBLE);
                        postViewHolder.commentsIndicator.setVisibility(View.GONE);
                        postViewHolder.popularIndicator.setVisibility(View.GONE);
                        break;

                    case OPTION_MODE_COMMENTS:
                        postViewHolder.commentsIndicator.setVisibility(View.VISIBLE);
                        postViewHolder.likesIndicator.setVisibility(View.GONE);
                        postViewHolder.popularIndicator.setVisibility(View.GONE);
                        break;

                    case OPTION_MODE_POPULAR:
                        postViewHolder.popularIndicator.setVisibility(View.VISIBLE);
                        postViewHolder.commentsIndicator.setVisibility(View.GONE);
                        postViewHolder.likesIndicator.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }

                // Example: if the first layout binds positions 2 to 7, all six animate, the first
                // of them queues the reset, and rows that scroll in afterwards bind without
                // animation.
                if(animate) {
                    runEnterAnimation(holder);

                    // A reset is already queued for this pass, so later binds in it only animate.
                    if(stopStarted) {
                        return;
                    }

                    stopStarted = true;

                    // Turn the enter animation off once the current layout pass is done
                    new Handler().post(() -> {
                        animate = false;
                        stopStarted = false;
                    });
                }
                break;

            default:
                break;
        }
    }

    /**
     * Turning it back on makes the next setMedia use notifyDataSetChanged and the binds after it
     * animate again.
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Returns whether the mode changed, so a repeated value costs nothing. The notify targets
     * position 1, the options header, and its true payload sends it through the partial path that
     * pulses the chosen icon; post rows are not notified here.
     */
    public boolean setOptionMode(int optionMode){
        if(this.optionMode == optionMode){
            return false;
        }

        this.optionMode = optionMode;
        notifyItemChanged(TYPE_HEADER_OPTIONS, true);

        return true;
    }

    /**
     * Null or empty input is ignored. The start position is read before adding and already counts
     * both headers: with 3 posts the count is 5, so adding 4 inserts positions 5 to 8.
     */
    public void addMedia(List<InstagramMedia> media){
        if(media == null || media.isEmpty()){
            return;
        }

        int itemsCount = getItemCount();

        this.instagramMedia.addAll(media);

        notifyItemRangeInserted(itemsCount, media.size());
    }

    /**
     * media must not be null, because addAll throws on it. With animate on, every row is rebound
     * at once, which gives each visible post the enter animation.
     */
    public void setMedia(List<InstagramMedia> media){
        if(animate) {
            this.instagramMedia.clear();
            this.instagramMedia.addAll(media);

            notifyDataSetChanged();
            return;
        }

        // The two leading entries stand for the header rows
        List<Object> oldItems = new ArrayList<>();
        oldItems.add(true);
        oldItems.add(true);
        // Offsetting by the headers makes each diff index equal an adapter position, so the
        // dispatched notifications land on the right rows.
        oldItems.addAll(this.instagramMedia);

        List<Object> newItems = new ArrayList<>();
        newItems.add(true);
        newItems.add(true);
        newItems.addAll(media);

        DiffUtil.Callback diffCallback = new InstagramPostsDiffCallback(oldItems, newItems);

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        diffResult.dispatchUpdatesTo(this);

        // The diff already holds its own old and new lists, so the stored list can be replaced
        // after dispatching.
        this.instagramMedia.clear();
        this.instagramMedia.addAll(media);
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    /**
     * Starts the row 160 px lower, transparent and scaled to 103 percent, then slides it into
     * place over 450 ms. The delay grows by 30 ms per adapter position, so position 5 starts after
     * 150 ms and lower rows follow in a cascade.
     */
    private void runEnterAnimation(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.03f);
        viewHolder.itemView.setScaleY(1.03f);
        viewHolder.itemView.setTranslationY(160);
        viewHolder.itemView.setAlpha(0.f);
        viewHolder.itemView.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setStartDelay(viewHolder.getAdapterPosition() * 30)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .setDuration(450)
                .start();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position: 0 and 1 are headers, any other value is a post.
        switch (position){
            case 0:
                return TYPE_HEADER;

            case 1:
                return TYPE_HEADER_OPTIONS;

            default:
                return TYPE_POST;
        }
    }

    @Override
    public int getItemCount() {
        // Always two more than the post count, so an empty list still shows both headers.
        return 2 + instagramMedia.size();
    }

    public int getOptionMode() {
        return optionMode;
    }

    public void setPostResourceId(@LayoutRes int postResourceId){
        this.postLayoutResourceId = postResourceId;
    }

    /**
     * Only a real change rebinds position 0 fully, which also installs its click listeners the
     * first time a non-zero mode arrives.
     */
    public void setListMode(int mode){
        if(mode != this.mode){
            this.mode = mode;
            notifyItemChanged(0);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener){
        this.onHeaderClickListener = listener;
    }

    /**
     * Receives R.id.btn_grid_mode or R.id.btn_list_mode.
     */
    public interface OnHeaderClickListener{
        void onBtnClick(int btnId);
    }

    /**
     * Receives one of the OPTION_MODE_ constants.
     */
    public interface OnOptionClickListener{
        void onOptionClick(int optionMode);
    }

    /**
     * Holder for position 0; ButterKnife.bind fills its fields through the matching ViewBinding
     * class.
     */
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

        public ReportHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Applies mode at once: MODE_LEFT shows the list indicator and paints the list icon white
         * and the grid icon robins_egg_blue, MODE_RIGHT does the reverse. Any other value hides
         * both indicators and colours the icons as MODE_RIGHT does.
         */
        public void animate() {
            selectionListIndicator.setVisibility(mode == MODE_LEFT ? View.VISIBLE : View.INVISIBLE);
            selectionGridIndicator.setVisibility(mode == MODE_RIGHT ? View.VISIBLE : View.INVISIBLE);

            listImage.setImageColor(itemView.getContext().getResources()
                    .getColor(mode == MODE_LEFT ? R.color.white : R.color.robins_egg_blue));

            gridImage.setImageColor(itemView.getContext().getResources()
                    .getColor(mode != MODE_LEFT ? R.color.white : R.color.robins_egg_blue));
        }
    }

    /**
     * Holder for position 1; each button is a ViewGroup whose child 0 is an icon and child 1 a
     * TextView, as markAsActive and markAsIdle require.
     */
    class OptionsHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_likes)
        ViewGroup likesBtn;

        @BindView(R.id.btn_comments)
        ViewGroup commentsBtn;

        @BindView(R.id.btn_popular)
        ViewGroup popularBtn;

        public OptionsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Active look: a robins_egg_blue circle behind the icon and a tundora label.
         */
        public void markAsActive(ViewGroup viewGroup){
            viewGroup.getChildAt(0).setBackgroundResource(R.drawable.circle_robins_egg_blue);
            ((TextView)viewGroup.getChildAt(1)).setTextColor(itemView.getResources().getColor(R.color.tundora));
        }

        /**
         * Idle look: a silver circle and a silver label.
         */
        public void markAsIdle(ViewGroup viewGroup){
            viewGroup.getChildAt(0).setBackgroundResource(R.drawable.circle_silver);
            ((TextView)viewGroup.getChildAt(1)).setTextColor(itemView.getResources().getColor(R.color.silver));
        }

        /**
         * Any value other than likes or comments, including 0, returns the popular button.
         */
        public ViewGroup optionModeAsBtn(int optionMode){
            switch (optionMode){
                case OPTION_MODE_LIKES:
                    return likesBtn;

                case OPTION_MODE_COMMENTS:
                    return commentsBtn;

                case OPTION_MODE_POPULAR:
                default:
                    return popularBtn;
            }
        }
    }

    /**
     * Holder for post rows; child 1 of each indicator is read as the TextView for its count.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.indicator_comments)
        ViewGroup commentsIndicator;

        @BindView(R.id.indicator_likes)
        ViewGroup likesIndicator;

        @BindView(R.id.indicator_popular)
        ViewGroup popularIndicator;

        @BindView(R.id.iv_post_photo)
        ImageView postImage;

        public PostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
