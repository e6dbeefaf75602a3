/*
 * Base for fragments shown in a view pager. Its movement and visibility hooks do nothing and can
 * be overridden, and isConnected returns false unless a subclass changes it.
 */
package com.obnera.app.interior;

import com.obnera.app.core.STrackerFragment;

public class ViewPagerFragment extends STrackerFragment {

    private boolean lastVisibility;

    public void onMoveAction(boolean isMoving) {

    }

    public void onBecomeVisible() {

    }

    public void onBecomeHidden() {

    }

    public boolean isConnected() {
        return false;
    }
}
