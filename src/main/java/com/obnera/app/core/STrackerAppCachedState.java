/*
 * Persisted flag recording whether the user was VIP at the last launch, with a subject that tells
 * subscribers each time it is saved.
 */
package com.obnera.app.core;

import android.support.annotation.CheckResult;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class STrackerAppCachedState {
    private static final String KEY_APP_CACHED_STATE = "APP_CACHED_STATE";

    @SerializedName("userWasVipAtLastLaunch")
    private boolean userWasVipAtLastLaunch;

    /**
     * Transient so Gson skips it; Gson builds restored objects through the no-argument
     * constructor, which gives them a fresh subject.
     */
    private transient PublishSubject<STrackerAppCachedState> selfPublisher;

    public static STrackerAppCachedState restore() {
        return SharedPreferencesManager.read(KEY_APP_CACHED_STATE, STrackerAppCachedState.class).orElse(new STrackerAppCachedState());
    }

    public STrackerAppCachedState() {
        selfPublisher = PublishSubject.create();
    }

    public Observable<STrackerAppCachedState> getSelfEmitter() {
        return selfPublisher;
    }

    @CheckResult
    public STrackerAppCachedState setUserWasVipAtLastLaunch(boolean userWasVipAtLastLaunch) {
        this.userWasVipAtLastLaunch = userWasVipAtLastLaunch;
        return this;
    }

    public void save() {
        SharedPreferencesManager.writeAsync(KEY_APP_CACHED_STATE, this);
        // The PublishSubject only reaches current subscribers, and the write is applied
        // asynchronously, so a listener may run before the value is on disk.
        selfPublisher.onNext(this);
    }

    public boolean isUserWasVipAtLastLaunch() {
        return userWasVipAtLastLaunch;
    }
}
