/*
 * Changes LinearSnapHelper so a list can settle with a child aligned to its start edge. When
 * gravity is START, LEFT or TOP, findSnapView picks the laid-out child whose decorated start lies
 * nearest the padded start edge. calculateDistanceToFinalSnap then returns the signed scroll that
 * brings that child onto the edge. Any other gravity hands both methods to the centring parent.
 */
package com.obnera.app.view.snapping;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps the child nearest the start edge (Gravity.START, LEFT or TOP) onto that edge. Any other
 * gravity keeps LinearSnapHelper's centre snapping.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!snapsToStart()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int[] out = new int[2];
        // Each axis is filled only if the manager scrolls along it, and the other entry stays 0,
        // so a vertical list gets {0, dy}.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, OrientationHelper.createHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, OrientationHelper.createVerticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapsToStart()) {
            return super.findSnapView(layoutManager);
        }
        // Only one axis is measured, so a manager that scrolls both ways is judged horizontally.
        OrientationHelper helper = layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
        // The child whose start is closest to the start edge, on either side of it.
        View closestChild = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Taking the absolute value lets a child 30 px before the edge (distance -30) win over
            // one 40 px after it (distance 40).
            int distance = Math.abs(distanceToStart(child, helper));
            if (distance < closestDistance) {
                closestDistance = distance;
                closestChild = child;
            }
        }
        // With no laid-out children the loop never runs and null comes back, meaning there is
        // nothing to snap.
        return closestChild;
    }

    private boolean snapsToStart() {
        // START is a relative constant separate from LEFT, so both are checked. END, RIGHT, BOTTOM
        // or CENTER give false.
        return gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // The value is positive when the child starts past the padded edge. With 16 px padding and
        // a child start of 50, the result is 34, the scroll that brings the child onto the edge.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }
}
