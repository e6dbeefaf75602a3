package com.obnera.app.interior;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page per fragment in list order. Pages have
 * no titles; the tabs of MainActivity get their own views.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public FragmentsAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The page at the position cast to the given type; throws ClassCastException when it is not
     * one.
     */
    public <T> T getItem(int position, Class<T> type) {
        return type.cast(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public List<? extends Fragment> getFragments() {
        return fragments;
    }
}
