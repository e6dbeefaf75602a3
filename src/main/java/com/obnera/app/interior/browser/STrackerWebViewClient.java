/*
 * Tracks one page load at a time on a WebView and reports its start and end to a weakly held
 * listener. onPageStarted records the URL with trailing slashes removed, posts a five-minute
 * timeout task on the view and notifies the listener. onPageFinished only counts a finish whose
 * URL starts with the tracked one; it then cancels the timeout and reports onPageLoaded unless an
 * error was flagged. A navigation to an unrelated URL while loading is treated as a redirect and
 * restarts tracking at the new URL. When the timeout fires instead, the load is stopped and the
 * view's current page is reported as loaded.
 */
package com.obnera.app.interior.browser;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class STrackerWebViewClient extends WebViewClient {

    private static final String LOG_TAG = "SHIED_BROWSER";
    /**
     * 5 minutes, which is 300000 ms, the delay before mPageLoadingTimeoutHandlerTask runs.
     */
    private static final long LOADING_ERROR_TIMEOUT = TimeUnit.MINUTES.toMillis(5);

    /**
     * Failing URL remembered when an error arrives while nothing is tracked or after an earlier
     * error; a later start on a URL with this prefix is finished at once as an error.
     */
    private String onErrorUrl;

    /**
     * The tracked URL without trailing slashes; null means no load is being tracked, and then
     * startsWith matches nothing.
     */
    private String url;
    private boolean loadingFinished = false;
    private boolean loadingError = false;
    private long loadingStartTime = 0;
    /**
     * Held weakly so this client does not keep the WebView reachable; set in onPageStarted and
     * read by the timeout task.
     */
    private WeakReference<WebView> webViewReference;

    private final Runnable mPageLoadingTimeoutHandlerTask = new Runnable() {
        @Override
        public void run() {
            Log.d(LOG_TAG, "Web page loading timeout: " + url);
            // Clearing url and setting loadingFinished makes a late onPageFinished for this load
            // fall into its else branch instead of reporting a second result.
            url = null;
            loadingFinished = true;
            long spentTime = System.currentTimeMillis() - loadingStartTime;

            if(webViewReference != null) {
                final WebView webView = webViewReference.get();
                if(webView != null) {
                    webView.stopLoading();
                }
            }

            // Reports the view's current URL and title, not the URL that was tracked.
            if(onShieldWebViewEventListener != null && onShieldWebViewEventListener.get() != null && webViewReference.get() != null) {
                onShieldWebViewEventListener.get().onPageLoaded(webViewReference.get().getUrl(), webViewReference.get().getTitle());
            }
        }
    };

    private WeakReference<OnSTrackerWebViewEventListener> onShieldWebViewEventListener;

    public interface OnSTrackerWebViewEventListener {
        void onPageStarted(String url, String title);
        void onPageLoaded(String url, String title);
    }

    public void setOnShieldWebViewEventListener(OnSTrackerWebViewEventListener onShieldWebViewEventListener) {
        this.onShieldWebViewEventListener = new WeakReference<>(onShieldWebViewEventListener);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the first error during a tracked load sets loadingError; other errors just record
        // the failing URL.
        if(url == null || loadingError) {
            onErrorUrl = removeLastSlash(failingUrl);
        } else {
            Log.d(LOG_TAG, "onReceivedError: " + errorCode + ", " + description);
            loadingError = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String currentUrl) {
        String lastCheckedUrl = removeLastSlash(currentUrl);
        // Prefix check: tracking "a/b", a move to "a/b?x" counts as the same load, while a move to
        // "c" before the finish counts as a redirect.
        if (!startsWith(lastCheckedUrl, url) && !loadingFinished) {
            Log.d(LOG_TAG, "shouldOverrideUrlLoading: " + lastCheckedUrl);
            Log.d(LOG_TAG, "Redirect detected :" + lastCheckedUrl);
            // url is cleared first so the onPageStarted call below takes its url == null branch
            // and restarts the timeout and listener notice for the new URL.
            url = null;
            onPageStarted(view, lastCheckedUrl, null);
            // Both paths return false, so the WebView always loads the URL itself.
            return false;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String currentUrl, Bitmap favicon) {
        String lastCheckedUrl = removeLastSlash(currentUrl);
        // Because onPageFinished clears url, the block below then starts tracking this same URL
        // afresh with loadingError reset.
        if(startsWith(lastCheckedUrl, onErrorUrl)) {
            url = lastCheckedUrl;
            loadingError = true;
            loadingFinished = false;
            onPageFinished(view, url);
        }
        if(url == null) {
            Log.d(LOG_TAG, "onPageStarted: " + lastCheckedUrl);
            url = lastCheckedUrl;
            loadingError = false;
            loadingFinished = false;
            loadingStartTime = System.currentTimeMillis();
            // Removing first keeps at most one timeout pending for this task on the view.
            view.removeCallbacks(mPageLoadingTimeoutHandlerTask);
            view.postDelayed(mPageLoadingTimeoutHandlerTask, LOADING_ERROR_TIMEOUT);

            webViewReference = new WeakReference<>(view);
            if (onShieldWebViewEventListener != null && onShieldWebViewEventListener.get() != null) {
                onShieldWebViewEventListener.get().onPageStarted(lastCheckedUrl, view.getTitle());
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String currentUrl) {
        Log.d(LOG_TAG, "onPageFinished: " + currentUrl);
        String lastCheckedUrl = removeLastSlash(currentUrl);
        // A finish counts only once per load; when nothing is tracked, startsWith is false and the
        // else branch runs.
        if (startsWith(lastCheckedUrl, url) && !loadingFinished) {
            Log.d(LOG_TAG, "Page ");
            loadingFinished = true;
            view.removeCallbacks(mPageLoadingTimeoutHandlerTask);
            long spentTime = System.currentTimeMillis() - loadingStartTime;
            if (!loadingError) {
                Log.d(LOG_TAG, "Web page loading success: " + spentTime);
                if (onShieldWebViewEventListener != null && onShieldWebViewEventListener.get() != null) {
                    onShieldWebViewEventListener.get().onPageLoaded(lastCheckedUrl, view.getTitle());
                }
            } else {
                Log.d(LOG_TAG, "Web page loading error: " + spentTime);
            }
            // Clearing both leaves the client idle, so the next onPageStarted begins a new load.
            onErrorUrl = null;
            url = null;
        } else {
            if(url == null) {
                // No tracked page: hand the WebView a fresh client carrying the same listener
                STrackerWebViewClient shieldWebViewClient = new STrackerWebViewClient();
                if (onShieldWebViewEventListener != null && onShieldWebViewEventListener.get() != null) {
                    shieldWebViewClient.setOnShieldWebViewEventListener(onShieldWebViewEventListener.get());
                }
                // The listener is copied so the new client keeps notifying the same receiver.
                view.setWebViewClient(shieldWebViewClient);
                loadingFinished = true;
            }
        }
    }

    /**
     * Strips every trailing slash, so "a/b//" becomes "a/b"; the argument must not be null.
     */
    private String removeLastSlash(String currentUrl) {
        while (currentUrl.endsWith("/")) {
            currentUrl = currentUrl.substring(0, currentUrl.length() - 1);
        }
        return currentUrl;
    }

    private boolean startsWith(String lastCheckedUrl, String url) {
        // False whenever either side is null.
        return lastCheckedUrl != null && url != null && lastCheckedUrl.startsWith(url);
    }
}
