/*
 * Decides whether a screen must ask for payment, based on which screen asks and the launch mode
 * string it passes.
 */
package com.obnera.app.interior.purchase;

import com.obnera.app.core.STrackerApp;

public class PurchaseFlowManager {

    public enum From {
        CONNECT_FRAGMENT,
        ANALYTICS_FRAGMENT
    }

    public static boolean isNeedPayToUse(From from, String launchMode) {
        if (STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch()) {
            return false;
        }

        // A screen asks for payment only in its own mode: CONNECT_FRAGMENT with "onConnect" and
        // ANALYTICS_FRAGMENT with "onList". Any other mode returns false.
        switch (from) {
            case CONNECT_FRAGMENT:
                return "onConnect".equals(launchMode);
            case ANALYTICS_FRAGMENT:
                return "onList".equals(launchMode);
            default:
                return true;
        }
    }

}
