/*
 * Adapts the three-method page change interface to a single optional callback for page selection
 * and ignores scroll events.
 */
package com.obnera.app.view;

import android.support.v4.view.ViewPager;

import com.annimon.stream.function.Consumer;

public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private Consumer<Integer> onPageSelectedConsumer;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (onPageSelectedConsumer != null) {
            onPageSelectedConsumer.accept(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns this so calls can be chained where the listener is created; a null consumer turns
     * selection callbacks off.
     */
    public SimpleOnPageChangeListener setOnPageSelectedConsumer(Consumer<Integer> onPageSelectedConsumer) {
        this.onPageSelectedConsumer = onPageSelectedConsumer;

        return this;
    }
}
