/*
 * Full-screen prompt whose renew button asks the host activity to open the purchase dialog. It
 * closes itself once the cached app state reports the user as VIP, and it listens to that state
 * from onViewCreated until onDestroyView.
 */
package com.obnera.app.interior.purchase;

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
import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.STrackerAppCachedState;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.interior.MainActivityInteractor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RenewSubscriptionDialogFragment extends STrackerDialogFragment {

    public static final String TAG = "RenewSubscriptionDialogFragment";

    private MainActivityInteractor mainActivityInteractor;

    private OneShotObserver<STrackerAppCachedState> onAppEventListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainActivityInteractor, otherwise this cast throws
        // ClassCastException on attach.
        this.mainActivityInteractor = (MainActivityInteractor) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.NoTitleTransparent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_renew_subscription, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh observer for each view lets onDestroyView dispose exactly the subscription this
        // view started.
        onAppEventListener = OneShotObserver.create(this::onAppEvent);

        // State changes are subscribed on an io thread and handled on the main thread, where
        // dismissing the dialog is allowed.
        STrackerApp.self().getTrackerAppCachedState().getSelfEmitter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAppEventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops onAppEvent from running after the view is destroyed.
        if (onAppEventListener != null) {
            onAppEventListener.dispose();
        }
    }

    @OnClick(R.id.btn_renew_subscription)
    void renewSubscription() {
        mainActivityInteractor.openPurchaseDialog(null);
    }

    void onAppEvent(STrackerAppCachedState appCachedState) {
        if (appCachedState.isUserWasVipAtLastLaunch()) {
            // dismissAllowingStateLoss lets the dialog close even if the event arrives after the
            // activity has saved its state.
            dismissAllowingStateLoss();
        }
    }

}
