/*
 * Turns one purchase page description from the server into display data. Its 1-based icon and
 * background numbers pick a drawable and a start/end gradient color pair from two fixed six-entry
 * tables. The raw response is kept for its title and description.
 */
package com.obnera.app.interior.purchase;

import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v4.util.Pair;

import com.obnera.app.R;
import com.obnera.app.data.rest.response.PurchasePageInfResponse;

import java.util.ArrayList;

public class PurchasePageData {
    @DrawableRes
    private int iconRes;
    private Pair<Integer, Integer> backgroundGradientColor;
    private PurchasePageInfResponse pageInfResponse;

    public PurchasePageData(PurchasePageInfResponse pageInfResponse) {
        this.pageInfResponse = pageInfResponse;
        // Both numbers are 1-based and must be 1 to 6. For example, icon 3 reads index 2
        // (ic_ios_vip_likes), while 0 or 7 throws IndexOutOfBoundsException.
        this.iconRes = icons.get(pageInfResponse.getIcon() - 1);
        this.backgroundGradientColor = gradientColors.get(pageInfResponse.getBg() - 1);
    }

    /**
     * The static tables are filled when the class is initialized, so they exist before any
     * constructor runs even though they are declared after it. In each pair the first color is the
     * gradient start and the second is the end, which is how PurchasesDialog animates them.
     */
    private static final ArrayList<Pair<Integer, Integer>> gradientColors = new ArrayList<Pair<Integer, Integer>>() {{
        add(new Pair<>(Color.parseColor("#fad961"), Color.parseColor("#f76b1c")));
        add(new Pair<>(Color.parseColor("#52d3f1"), Color.parseColor("#7894cf")));
        add(new Pair<>(Color.parseColor("#ffa276"), Color.parseColor("#c64343")));
        add(new Pair<>(Color.parseColor("#a4e071"), Color.parseColor("#329953")));
        add(new Pair<>(Color.parseColor("#ea87fa"), Color.parseColor("#7c74c6")));
        add(new Pair<>(Color.parseColor("#ff8396"), Color.parseColor("#c1396c")));
    }};

    private static final ArrayList<Integer> icons = new ArrayList<Integer>() {{
        add(R.drawable.ic_ios_vip_users);
        add(R.drawable.ic_ios_vip_comments);
        add(R.drawable.ic_ios_vip_likes );
        add(R.drawable.ic_ios_vip_widget);
        add(R.drawable.ic_ios_vip_star);
        add(R.drawable.ic_ios_vip_update);
    }};

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public Pair<Integer, Integer> getBackgroundGradientColor() {
        return backgroundGradientColor;
    }

    public PurchasePageInfResponse getPageInfResponse() {
        return pageInfResponse;
    }
}
