/*
 * Records whether the current touch is a diagonal drag, which the swipe refresh layout in this
 * package reads through isInAction.
 */
package com.obnera.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class STrackerRecyclerView extends RecyclerView {
    private float startX;
    private float startY;
    private boolean inAction;

    public STrackerRecyclerView(Context context) {
        super(context);
    }

    public STrackerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public STrackerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            startX = e.getX();
            startY = e.getY();
        } else {
            // True only on a MOVE that has left the DOWN point by more than 10 px on both axes.
            // For example, down at (100, 100) and a move to (115, 105) gives false because y moved
            // only 5. Any UP or CANCEL resets it to false.
            inAction = Math.abs(startX - e.getX()) > 10 && Math.abs(startY - e.getY()) > 10 && e.getAction() == MotionEvent.ACTION_MOVE;
        }

        return super.onTouchEvent(e);
    }

    public boolean isInAction() {
        return inAction;
    }
}
