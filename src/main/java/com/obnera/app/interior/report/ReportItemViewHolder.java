/*
 * Fills one report category row: its name, its total value, a +N count of new values, a progress
 * bar in place of the value while it updates, and avatar images. The avatars go into the
 * AvatarView children of the avatar container, in reverse of the item's order. Avatar views beyond
 * the number of avatars are hidden.
 */
package com.obnera.app.interior.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnera.app.R;
import com.obnera.app.data.rest.response.ReportItem;
import com.obnera.app.view.AvatarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.progress_bar_loading)
    ProgressBar progressBar;
    @BindView(R.id.tv_categories_name)
    TextView categoriesName;
    @BindView(R.id.tv_categories_delta)
    TextView categoriesDelta;
    @BindView(R.id.tv_categories_value)
    TextView categoriesValue;
    @BindView(R.id.container_avatars)
    ViewGroup avatarsContainer;

    public ReportItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getCategoriesName() {
        return categoriesName;
    }

    public TextView getCategoriesDelta() {
        return categoriesDelta;
    }

    public TextView getCategoriesValue() {
        return categoriesValue;
    }

    public ViewGroup getAvatarsContainer() {
        return avatarsContainer;
    }

    /**
     * Avatars are collected into a new list and reversed, then matched to avatar views in child
     * order. Extra avatars are not shown. With avatars a and b and four views, view 0 gets b, view
     * 1 gets a, and views 2 and 3 are GONE.
     */
    public void bind(ReportItem category) {
        List<String> avatars = Stream.of(category.getAvatars()).toList();
        Collections.reverse(avatars);
        List<AvatarView> avatarsViews = findAvatars(avatarsContainer);
       // INVISIBLE rather than GONE keeps the space of whichever of the value and progress bar is
       // hidden, so the layout doesn't shift when they swap.
       this.categoriesValue.setVisibility(category.isUpdatingNow() ? View.INVISIBLE: View.VISIBLE);
       progressBar.setVisibility(category.isUpdatingNow() ? View.VISIBLE: View.INVISIBLE);

        categoriesName.setText(category.getName());
        categoriesValue.setText(String.valueOf(category.getReportStats().getAll()));
        // A delta of 0 hides the label but keeps its space; its text is still set.
        categoriesDelta.setVisibility(category.getReportStats().getNewValue() != 0 ? View.VISIBLE : View.INVISIBLE);
        categoriesDelta.setText("+".concat(String.valueOf(category.getReportStats().getNewValue())));

        for (int i = 0; i < avatarsViews.size(); i++) {
            if (i >= avatars.size()) {
                avatarsViews.get(i).setVisibility(View.GONE);
                continue;
            }

            avatarsViews.get(i).setVisibility(View.VISIBLE);
            Glide.with(itemView)
                    .load(avatars.get(i))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.ic_person_outline_black_24px))
                    .into(avatarsViews.get(i));
        }
    }

    /**
     * Only direct children are scanned, in child order, and children that aren't AvatarView are
     * skipped.
     */
    private List<AvatarView> findAvatars(ViewGroup viewGroup) {
        List<AvatarView> avatars = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof AvatarView) {
                avatars.add((AvatarView) view);
            }
        }
        return avatars;
    }
}
