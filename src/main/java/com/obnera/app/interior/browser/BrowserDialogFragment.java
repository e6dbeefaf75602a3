/*
 * Shows one web page full-screen in a dialog with a title bar, a spinner and a close button.
 * open() builds the fragment with the URL in its arguments. onCreateView inflates the layout and
 * keeps the web view, title and spinner. onViewCreated installs an STrackerWebViewClient with this
 * fragment as listener and loads the URL, and the client's onPageStarted and onPageLoaded
 * callbacks then toggle the spinner and set the title.
 */
package com.obnera.app.interior.browser;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnera.app.R;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.view.STrackerWebView;

/**
 * Full-screen in-app browser for one page (help, privacy policy, terms). The bar shows the page
 * title once loaded and a spinner while loading.
 */
public class BrowserDialogFragment extends STrackerDialogFragment
        implements STrackerWebViewClient.OnSTrackerWebViewEventListener {
    private static final String KEY_URL = "URL";

    private STrackerWebView webView;
    private TextView titleText;
    private ProgressBar loadingProgressBar;

    /**
     * The URL goes into the arguments, so it is kept when the fragment is recreated.
     */
    public static BrowserDialogFragment open(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        BrowserDialogFragment fragment = new BrowserDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before DialogFragment creates its dialog, for the frameless
        // style to take effect.
        setStyle(STYLE_NO_FRAME, R.style.NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_browser, container, false);
        webView = v.findViewById(R.id.web_view);
        titleText = v.findViewById(R.id.tv_title);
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
        webView.loadUrl(getUrl());
    }

    public String getUrl() {
        // Only open() sets the arguments, so a fragment made with the plain constructor has none,
        // and this line throws NullPointerException.
        return getArguments().getString(KEY_URL);
    }

    @Override
    public void onPageStarted(String url, String title) {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageLoaded(String url, String title) {
        // The title comes from the client's callback, so the bar stays empty until the first page
        // finishes loading.
        loadingProgressBar.setVisibility(View.GONE);
        titleText.setText(title);
    }
}
