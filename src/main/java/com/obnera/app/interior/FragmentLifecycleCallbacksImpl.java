/*
 * Tracks the fragments whose views are created in one FragmentManager, skipping any fragment whose
 * exact class is on an ignore list, and calls back when that set becomes empty. The fluent setters
 * configure it before it is registered as lifecycle callbacks. View creation adds a fragment and
 * notifies the created consumer once; detach removes it, runs the empty action if nothing is left
 * and then notifies the detached consumer.
 */
package com.obnera.app.interior;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArraySet;
import android.view.View;

import com.annimon.stream.function.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * The currently tracked fragments; being a set, it keeps each fragment only once.
     */
    private Set<Fragment> fragments = new ArraySet<>();
    /**
     * Matched by exact class through getClass, so a subclass of an ignored class is still tracked.
     */
    private List<Class<? extends Fragment>> ignoreFragments = new ArrayList<>();
    private Consumer<Fragment> onFragmentCreatedConsumer;
    private Consumer<Fragment> onFragmentDetachedConsumer;
    private Runnable onBecameEmptyAction;

    public FragmentLifecycleCallbacksImpl setIgnoreFragments(List<Class<? extends Fragment>> ignoreFragments) {
        this.ignoreFragments = ignoreFragments;
        return this;
    }

    public FragmentLifecycleCallbacksImpl setOnFragmentCreatedConsumer(Consumer<Fragment> onFragmentCreatedConsumer) {
        this.onFragmentCreatedConsumer = onFragmentCreatedConsumer;
        return this;
    }

    public FragmentLifecycleCallbacksImpl setOnFragmentDetachedConsumer(Consumer<Fragment> onFragmentDetachedConsumer) {
        this.onFragmentDetachedConsumer = onFragmentDetachedConsumer;
        return this;
    }

    public FragmentLifecycleCallbacksImpl setOnBecameEmptyAction(Runnable onBecameEmptyAction) {
        this.onBecameEmptyAction = onBecameEmptyAction;
        return this;
    }

    public boolean isFragmentQueueEmpty() {
        return fragments.isEmpty();
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        // The contains check stops the created consumer from firing again when a tracked
        // fragment's view is recreated.
        if (isNonMainFragment(f) && !fragments.contains(f)) {
            fragments.add(f);
            if (onFragmentCreatedConsumer != null) {
                onFragmentCreatedConsumer.accept(f);
            }
        }
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        super.onFragmentDetached(fm, f);
        // This runs for every detach, including ignored or untracked fragments, so the empty
        // action can fire again while the set is already empty.
        fragments.remove(f);
        if (fragments.isEmpty()) {
            // The empty action is called without a null check, so it must be set before any
            // fragment detaches.
            onBecameEmptyAction.run();
        }
        if (onFragmentDetachedConsumer != null) {
            onFragmentDetachedConsumer.accept(f);
        }
    }

    /**
     * True for any fragment whose class is not in the ignore list.
     */
    private boolean isNonMainFragment(Fragment fragment) {
        return !ignoreFragments.contains(fragment.getClass());
    }
}
