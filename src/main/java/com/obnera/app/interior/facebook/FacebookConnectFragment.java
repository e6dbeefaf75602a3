package com.obnera.app.interior.facebook;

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
 * Connect screen shown by FacebookFragment while Facebook is not connected. Its button hands the
 * login to the FacebookProvider.
 */
public class FacebookConnectFragment extends STrackerFragment {

    private FacebookProvider facebookProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When nested, the parent fragment logs in; otherwise the host activity must implement
        // FacebookProvider.
        facebookProvider = (FacebookProvider) (isNestedFragment() ? getParentFragment() : context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_facebook_connect, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.btn_connect)
    void connectToFacebook() {
        facebookProvider.logIn();
    }
}
