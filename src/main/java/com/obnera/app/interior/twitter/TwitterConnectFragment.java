package com.obnera.app.interior.twitter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnera.app.R;
import com.obnera.app.core.STrackerFragment;

/**
 * Connect screen shown by TwitterFragment while Twitter is not connected. Its button hands the
 * login to the TwitterProvider, whose login button lives in fragment_twitter.
 */
public class TwitterConnectFragment extends STrackerFragment {

    private TwitterProvider twitterProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When nested, the parent fragment logs in; otherwise the host activity must implement
        // TwitterProvider.
        twitterProvider = (TwitterProvider) (isNestedFragment() ? getParentFragment() : context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_twitter_connect, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.btn_connect)
    void connectToTwitter() {
        twitterProvider.logIn();
    }
}
