/*
 * Blocks the pull-to-refresh gesture while a linked list reports a diagonal drag, by treating that
 * drag as if the child could still scroll up.
 */
package com.obnera.app.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class STrackerSwipeRefreshLayout extends SwipeRefreshLayout {
    private STrackerRecyclerView recyclerView;

    public STrackerSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public STrackerSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called for the drag check to take effect; until then, or with null, the default
     * scroll test alone decides.
     */
    public void setRecyclerView(STrackerRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (recyclerView == null) {
            return super.canChildScrollUp();
        }

        return super.canChildScrollUp() || recyclerView.isInAction();
    }
}
