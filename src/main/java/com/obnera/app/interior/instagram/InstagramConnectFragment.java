package com.obnera.app.interior.instagram;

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
 * Connect screen shown by InstagramFragment while Instagram is not connected. Its button hands
 * the login to the InstagramProvider.
 */
public class InstagramConnectFragment extends STrackerFragment {

    private InstagramProvider instagramProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When nested, the parent fragment logs in; otherwise the host activity must implement
        // InstagramProvider.
        instagramProvider = (InstagramProvider) (isNestedFragment() ? getParentFragment() : context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_instagram_connect, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.btn_connect)
    void connectToInstagram() {
        instagramProvider.logIn();
    }
}
