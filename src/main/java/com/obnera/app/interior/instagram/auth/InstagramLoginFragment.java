package com.obnera.app.interior.instagram.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obnera.app.R;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.form.InstagramLoginForm;
import com.obnera.app.data.rest.instagram.InstagramApiProvider;
import com.obnera.app.data.rest.instagram.response.InstagramLoginResponse;
import com.obnera.app.interior.browser.STrackerWebViewClient;
import com.obnera.app.view.STrackerWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Web login dialog for Instagram. It opens the authorize page from the resources and, when the
 * page redirects to the redirect address with an access token, sends that token to
 * instagram/login, hands the response to the auth listener and closes.
 */
public class InstagramLoginFragment extends STrackerDialogFragment
        implements STrackerWebViewClient.OnSTrackerWebViewEventListener {
    private static final String ACCESS_TOKEN_KEY = "access_token=";

    private STrackerWebView webView;
    private ProgressBar loadingProgressBar;

    /**
     * Read once the view is created, so late page events need no context.
     */
    private String redirectUrl;

    private DialogInterface.OnDismissListener onDismissListener;
    private OnInstagramAuthListener onInstagramAuthListener;

    /**
     * Set once the token is taken, so later page events do not send it again.
     */
    private boolean loginStarted;

    public interface OnInstagramAuthListener {
        void onInstagramAuth(InstagramLoginResponse instagramLoginResponse);
    }

    public static InstagramLoginFragment open() {
        return new InstagramLoginFragment();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnInstagramAuthListener(OnInstagramAuthListener onInstagramAuthListener) {
        this.onInstagramAuthListener = onInstagramAuthListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_instagram_login, container, false);
        webView = v.findViewById(R.id.web_view);
        loadingProgressBar = v.findViewById(R.id.progress_bar_loading);
        v.findViewById(R.id.btn_close).setOnClickListener(view -> dismiss());
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView.getSettings().setJavaScriptEnabled(true);
        // The client keeps this listener only weakly; the fragment itself outlives the page.
        STrackerWebViewClient webViewClient = new STrackerWebViewClient();
        webViewClient.setOnShieldWebViewEventListener(this);
        webView.setWebViewClient(webViewClient);
        redirectUrl = getString(R.string.instagram_redirect_url);
        webView.loadUrl(getString(R.string.instagram_login_url, getString(R.string.instagram_client_id), redirectUrl));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPageStarted(String url, String title) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        checkRedirect(url);
    }

    @Override
    public void onPageLoaded(String url, String title) {
        loadingProgressBar.setVisibility(View.GONE);
        checkRedirect(url);
    }

    /**
     * Acts only on the redirect address. With a token there, for example
     * "https://host/auth#access_token=abc", it logs in with "abc"; without one (the user refused)
     * the dialog closes.
     */
    private void checkRedirect(String url) {
        if (loginStarted || url == null || !url.startsWith(redirectUrl)) {
            return;
        }
        int tokenStart = url.indexOf(ACCESS_TOKEN_KEY);
        if (tokenStart < 0) {
            dismissAllowingStateLoss();
            return;
        }
        tokenStart += ACCESS_TOKEN_KEY.length();
        int tokenEnd = url.indexOf('&', tokenStart);
        String token = tokenEnd < 0 ? url.substring(tokenStart) : url.substring(tokenStart, tokenEnd);

        loginStarted = true;
        // The redirect page itself is not needed.
        webView.stopLoading();
        loadingProgressBar.setVisibility(View.VISIBLE);

        new InstagramApiProvider().getInstagramApi()
                .login(new InstagramLoginForm(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(this::onLoggedIn, e -> dismissAllowingStateLoss()));
    }

    private void onLoggedIn(InstagramLoginResponse instagramLoginResponse) {
        if (onInstagramAuthListener != null) {
            onInstagramAuthListener.onInstagramAuth(instagramLoginResponse);
        }
        dismissAllowingStateLoss();
    }
}
