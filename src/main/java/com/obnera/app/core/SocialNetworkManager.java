/*
 * Keeps the user's Facebook, Twitter and Instagram profiles and a SocialUser, persisted as one
 * JSON object through SharedPreferencesManager, and announces each save to subscribers of
 * getSelfEmitter. Setters and per-network logouts change the object in place and return it, so
 * callers chain them and finish with save(), which writes synchronously and then emits. Connection
 * status for Facebook and Twitter does not come from the stored profiles but from those SDKs'
 * current token or session, while Instagram counts as connected only when a profile is stored.
 */
package com.obnera.app.core;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.annimon.stream.Optional;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.annotations.SerializedName;
import com.obnera.app.data.rest.facebook.response.FacebookProfile;
import com.obnera.app.data.rest.instagram.response.InstagramProfile;
import com.obnera.app.data.rest.response.SocialUser;
import com.obnera.app.data.rest.twitter.response.TwitterProfile;
import com.twitter.sdk.android.core.TwitterCore;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SocialNetworkManager {
    private static final String KEY_SOCIAL_NETWORK_MANAGER = "SOCIAL_NETWORK_MANAGER";

    @SerializedName("facebookProfile")
    private FacebookProfile facebookProfile;
    @SerializedName("twitterProfile")
    private TwitterProfile twitterProfile;
    @SerializedName("instagramProfile")
    private InstagramProfile instagramProfile;
    @SerializedName("socialUser")
    private SocialUser socialUser;

    /**
     * Transient so it is not stored; restored objects get one from the no-argument constructor
     * that Gson uses.
     */
    private transient PublishSubject<SocialNetworkManager> selfEmitter;

    public static SocialNetworkManager restore() {
        return SharedPreferencesManager.read(KEY_SOCIAL_NETWORK_MANAGER, SocialNetworkManager.class).orElse(new SocialNetworkManager());
    }

    public SocialNetworkManager() {
        selfEmitter = PublishSubject.create();
    }

    public Observable<SocialNetworkManager> getSelfEmitter() {
        return selfEmitter;
    }

    public void save() {
        SharedPreferencesManager.write(KEY_SOCIAL_NETWORK_MANAGER, this);
        // Emits after the synchronous write, so subscribers can read the stored state back at
        // once.
        selfEmitter.onNext(this);
    }

    public boolean isConnectedToFacebook() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    public boolean isConnectedToInstagram() {
        return getInstagramProfile().isPresent();
    }

    public boolean isConnectedToTwitter() {
        return TwitterCore.getInstance().getSessionManager().getActiveSession() != null;
    }

    public boolean isConnectedToAnyNetwork() {
        // Checks in this order and stops at the first connected network.
        return isConnectedToFacebook() || isConnectedToInstagram() || isConnectedToTwitter();
    }

    @CheckResult
    public SocialNetworkManager setFacebookProfile(@NonNull FacebookProfile facebookProfile) {
        this.facebookProfile = facebookProfile;
        return this;
    }

    @CheckResult
    public SocialNetworkManager setTwitterProfile(@NonNull TwitterProfile twitterProfile) {
        this.twitterProfile = twitterProfile;
        return this;
    }

    @CheckResult
    public SocialNetworkManager setInstagramProfile(InstagramProfile instagramProfile) {
        // Has no @NonNull, so null is allowed and leaves isConnectedToInstagram false.
        this.instagramProfile = instagramProfile;
        return this;
    }

    @CheckResult
    public SocialNetworkManager setSocialUser(@NonNull SocialUser socialUser) {
        this.socialUser = socialUser;
        return this;
    }

    @NonNull
    public Optional<FacebookProfile> getFacebookProfile() {
        return Optional.ofNullable(facebookProfile);
    }

    @NonNull
    public Optional<TwitterProfile> getTwitterProfile() {
        return Optional.ofNullable(twitterProfile);
    }

    @NonNull
    public Optional<InstagramProfile> getInstagramProfile() {
        return Optional.ofNullable(instagramProfile);
    }

    @NonNull
    public Optional<SocialUser> getSocialUser() {
        return Optional.ofNullable(socialUser);
    }

    public void logOut() {
        // Clears all three network profiles and the Twitter and Facebook SDK sessions, then
        // persists and emits; the SocialUser is kept.
        logOutTwitter()
                .logOutFacebook()
                .logOutInstagram()
                .save();
    }

    @CheckResult
    public SocialNetworkManager logOutTwitter() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        twitterProfile = null;
        return this;
    }

    @CheckResult
    public SocialNetworkManager logOutInstagram() {
        instagramProfile = null;
        return this;
    }

    @CheckResult
    public SocialNetworkManager logOutFacebook() {
        LoginManager.getInstance().logOut();
        facebookProfile = null;
        return this;
    }
}
