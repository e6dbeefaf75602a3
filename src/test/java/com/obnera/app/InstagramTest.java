/*
 * Robolectric tests for the Instagram page of the main screen. They cover connecting through the
 * web login dialog, a refused login, the analytics dashboard with its paged detail report, logging
 * out, and recovery after failed dashboard and update requests. Each test arranges state first
 * (stored settings, a stored login through storeLogin, canned server answers through serve and
 * serveStatus) and then calls openMain. Work is advanced with run and runUntil, and server traffic
 * is checked through requests(path). openMain must run before clickConnect, child and openDetail,
 * because those read the page field it sets.
 */
package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.data.rest.instagram.response.InstagramLoginResponse;
import com.obnera.app.interior.MainActivity;
import com.obnera.app.interior.instagram.InstagramAnalyticsFragment;
import com.obnera.app.interior.instagram.InstagramDetailReportDialog;
import com.obnera.app.interior.instagram.InstagramFragment;
import com.obnera.app.interior.instagram.auth.InstagramLoginFragment;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 and 6: Instagram connect through the web login dialog, and the Instagram analytics. */
public class InstagramTest extends AppTest {

    /**
     * The login URL check and both synthetic redirects are built from this base, so it must match
     * the redirect_uri the app puts in its authorize URL.
     */
    private static final String REDIRECT = "https://metrics-service.example/instagram/auth";

    /**
     * Set by openMain. page stays null if no InstagramFragment is attached, and every helper that
     * reads it then throws.
     */
    private MainActivity main;
    private InstagramFragment page;

    private void openMain() {
        loadSettings();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted work settle so the activity's fragments are attached before the scan below.
        run(3);
        // If more than one InstagramFragment were attached, the last one found would win.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InstagramFragment) page = (InstagramFragment) fragment;
        }
    }

    /** Clicks "connect" and returns the web view of the login dialog that opens. */
    private WebView clickConnect() {
        page.getView().findViewById(R.id.btn_connect).performClick();
        // Gives the dialog time to show and inflate. Without it getView below would still be null.
        run(2);
        // The login dialog is looked up on the activity's fragment manager, not on the page's
        // child manager.
        InstagramLoginFragment login = (InstagramLoginFragment)
                main.getSupportFragmentManager().findFragmentByTag("InstagramLoginFragment");
        return login.getView().findViewById(R.id.web_view);
    }

    /**
     * The connect and analytics screens live in the page's child fragment manager. A null result
     * means "not there yet", which the runUntil conditions rely on.
     */
    private Fragment child(String tag) {
        return page.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void connectSendsTheRedirectTokenAndShowsAnalytics() {
        openMain();
        WebView web = clickConnect();
        // The WebView's last loaded URL is the authorize page the dialog opened. It must name this
        // app's redirect before any callbacks are driven.
        String loginUrl = shadowOf(web).getLastLoadedUrl();
        assertTrue(loginUrl, loginUrl.startsWith("https://api.instagram.com/oauth/authorize/?client_id="));
        assertTrue(loginUrl, loginUrl.contains("redirect_uri=" + REDIRECT));

        // The WebView's part: the login page loads, the user signs in, Instagram redirects with the token.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Replays the WebView's callback order: the login page starts and finishes before the
        // redirect arrives.
        client.onPageStarted(web, loginUrl, null);
        client.onPageFinished(web, loginUrl);
        // The token travels in the URL fragment after '#', and only its value is expected in the
        // login request body.
        String redirect = REDIRECT + "#access_token=IGtok.123&expires_in=3600";
        // False lets the WebView load the redirect itself. The test then reports that page
        // starting, which is where it expects the token to be taken.
        assertFalse(client.shouldOverrideUrlLoading(web, redirect));
        client.onPageStarted(web, redirect, null);
        runUntil(() -> child("InstagramAnalyticsFragment") != null);

        // Exactly one login call, whose JSON body carries the token under "token".
        assertEquals(1, requests("instagram/login").size());
        assertTrue(requests("instagram/login").get(0).body.contains("\"token\":\"IGtok.123\""));
        // The profile from the login answer is stored in the social network manager, and the
        // dialog is gone.
        assertEquals("Anna Berg", STrackerApp.self().getSocialNetworkManager().getInstagramProfile().get().getFullName());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InstagramLoginFragment"));
        // The name is bound after the analytics screen is added, hence the poll rather than a
        // direct read.
        runUntil(() -> "Anna Berg".equals(text(child("InstagramAnalyticsFragment").getView(), R.id.tv_user_name)));
    }

    @Test
    public void redirectWithoutTokenClosesTheDialogAndSendsNothing() {
        openMain();
        WebView web = clickConnect();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String loginUrl = shadowOf(web).getLastLoadedUrl();
        // Pages of Instagram itself pass; the refusal redirect arrives while one of them loads.
        client.onPageStarted(web, loginUrl, null);
        client.onPageFinished(web, loginUrl);
        // A page of Instagram's own loading must leave the dialog open, as the next assertion
        // checks.
        client.onPageStarted(web, "https://www.instagram.com/accounts/login/", null);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("InstagramLoginFragment"));
        // The refusal carries an error in the query and no access_token, and the return value is
        // not checked here.
        client.shouldOverrideUrlLoading(web, REDIRECT + "?error=access_denied&error_reason=user_denied");
        run(3);

        // The dialog closes, no login request is sent, the user is not connected and the connect
        // screen stays.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InstagramLoginFragment"));
        assertTrue(requests("instagram/login").isEmpty());
        assertFalse(STrackerApp.self().getSocialNetworkManager().isConnectedToInstagram());
        assertNotNull(child("InstagramConnectFragment"));
    }

    @Test
    public void analyticsShowsTheDashboardAndTheDetailReportAndLogsOut() throws Exception {
        // Stored before the activity starts, so the page opens straight on analytics.
        storeLogin();
        // The liked posts have a picture (a 1x1 PNG); the comments' posts have none.
        String preview = "\"url_preview\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC\",\"type\"";
        // Replacing the "type" key inserts url_preview in front of it. For example,
        // {"id":100,"type":"image" becomes {"id":100,"url_preview":"data:...","type":"image".
        serve("instagram/media/likes", mediaPage(1, 2, 30).replace("\"type\"", preview));
        // The ".page-2" key answers the page=2 request, whose path is checked below.
        serve("instagram/media/likes.page-2", mediaPage(2, 2, 2).replace("\"type\"", preview));
        openMain();
        // Waits for both the single dashboard request and the bound posts count. text returns null
        // while a field is still empty.
        runUntil(() -> requests("instagram/dashboard").size() == 1 && text(child("InstagramAnalyticsFragment").getView(), R.id.tv_posts_count) != null);
        View dashboard = child("InstagramAnalyticsFragment").getView();
        assertEquals("Anna Berg", text(dashboard, R.id.tv_user_name));
        assertEquals("40 posts", text(dashboard, R.id.tv_posts_count));
        assertEquals("412 followers", text(dashboard, R.id.tv_follower_count));
        assertEquals("198 following", text(dashboard, R.id.tv_following_count));
        assertEquals("2600", text(dashboard, R.id.tv_total_likes));
        assertEquals("184", text(dashboard, R.id.tv_likes_count));
        ViewGroup reports = dashboard.findViewById(R.id.container_reports);
        // Two report rows; the first row's name, value and delta come from the stub dashboard.
        assertEquals(2, reports.getChildCount());
        assertEquals("New followers", text(reports.getChildAt(0), R.id.tv_categories_name));
        assertEquals("412", text(reports.getChildAt(0), R.id.tv_categories_value));
        assertEquals("+7", text(reports.getChildAt(0), R.id.tv_categories_delta));

        // The detail media report: likes first, in the grid; the next page only near the end, asked again
        // after it failed; none past the last.
        serveStatus("instagram/media/likes.page-2", 404);
        RecyclerView grid = openDetail(dashboard);
        // 32 rows: the 30 posts of page 1 plus two more, position 0 being the header.
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 32);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        // Only page 1 is asked up front; page 2 waits until the grid nears its end.
        assertEquals(1, requests("instagram/media/likes").size());
        runUntil(() -> picture(grid, 2) != null);
        grid.scrollToPosition(31);
        View spinner = ((View) grid.getParent()).findViewById(R.id.progress_bar_loading);
        // The failed page-2 request must still hide the spinner.
        runUntil(() -> requests("instagram/media/likes").size() == 2 && spinner.getVisibility() == View.GONE);
        assertEquals("/v1/instagram/media/likes?page=2", requests("instagram/media/likes").get(1).path);
        // Scrolling away and back is what makes the report ask again after the failure. The
        // success adds 2 rows: 32 + 2 = 34.
        serveStatus("instagram/media/likes.page-2", 200);
        grid.scrollToPosition(0);
        run(1);
        grid.scrollToPosition(31);
        runUntil(() -> grid.getAdapter().getItemCount() == 34);
        // last_page is 2, so further scrolling adds nothing. The 3 requests are page 1, the failed
        // page 2 and the successful page 2.
        grid.scrollBy(0, 100);
        run(3);
        assertEquals(3, requests("instagram/media/likes").size());

        // Options: comments.
        grid.scrollToPosition(0);
        run(1);
        // Position 1 holds the comments button, which switches the report to comments starting
        // again at page 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_comments).performClick();
        runUntil(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals("/v1/instagram/media/comments?page=1", requests("instagram/media/comments").get(0).path);
        run(3);
        // The comments stub has no url_preview, so the row's ImageView holds no drawable.
        assertNull("the row of a post without a picture shows none", picture(grid, 2));

        // The header's list button switches to the list; the next dialog opens in the list too.
        ViewGroup header = (ViewGroup) grid.findViewHolderForAdapterPosition(0).itemView;
        for (int i = 0; i < header.getChildCount(); i++) {
            ImageView icon = (ImageView) ((ViewGroup) header.getChildAt(i)).getChildAt(1);
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_list) header.getChildAt(i).performClick();
        }
        run(2);
        assertFalse(grid.getLayoutManager() instanceof GridLayoutManager);
        InstagramDetailReportDialog dialog = (InstagramDetailReportDialog) ((InstagramAnalyticsFragment) child("InstagramAnalyticsFragment"))
                .getChildFragmentManager().findFragmentByTag(InstagramDetailReportDialog.TAG);
        // Closing and reopening checks that the list layout chosen in one dialog carries over to
        // the next.
        dialog.getView().findViewById(R.id.btn_close).performClick();
        run(2);
        RecyclerView list = openDetail(dashboard);
        runUntil(() -> list.getLayoutManager() != null);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        // Log out after the confirm dialog: the connect screen again.
        page.getView().findViewById(R.id.btn_log_out).performClick();
        // Log-out first shows an AlertDialog, and only its positive button logs out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(3);
        assertFalse(STrackerApp.self().getSocialNetworkManager().isConnectedToInstagram());
        assertNotNull(child("InstagramConnectFragment"));
    }

    @Test
    public void failedDashboardOrRefreshHidesProgressAndLetsTheNextRefreshRun() throws Exception {
        storeLogin();
        // The first dashboard request fails with 404.
        serveStatus("instagram/dashboard", 404);
        openMain();
        runUntil(() -> !requests("instagram/dashboard").isEmpty() && child("InstagramAnalyticsFragment") != null);
        View dashboard = child("InstagramAnalyticsFragment").getView();
        View progress = dashboard.findViewById(R.id.progress_bar_loading);
        // The progress bar must still end hidden after the failure.
        runUntil(() -> progress.getVisibility() == View.GONE);

        serveStatus("instagram/dashboard", 200);
        serveStatus("instagram/update", 404);
        // The refresh calls the update endpoint, not the dashboard; the dashboard count stays 1.
        FacebookTest.pullToRefresh(dashboard);
        runUntil(() -> !requests("instagram/update").isEmpty() && progress.getVisibility() == View.GONE);
        assertEquals(1, requests("instagram/dashboard").size());

        serveStatus("instagram/update", 200);
        // A second refresh still runs after the failed one. Its answer fills the posts count, and
        // the failures never disconnect the user.
        FacebookTest.pullToRefresh(dashboard);
        runUntil(() -> "40 posts".equals(text(dashboard, R.id.tv_posts_count)));
        assertEquals(2, requests("instagram/update").size());
        assertTrue(STrackerApp.self().getSocialNetworkManager().isConnectedToInstagram());
    }

    /** Connected: the profile and user stored the way a login stores them. */
    private static void storeLogin() throws Exception {
        // Reads the stub server's login answer relative to the working directory, and throws if
        // the file is missing.
        InstagramLoginResponse login = new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get("stubs/apiserver/data/instagram/login.json")), "UTF-8"), InstagramLoginResponse.class);
        // The same profile and user a real login would keep, chained and then persisted with save.
        STrackerApp.self().getSocialNetworkManager()
                .setInstagramProfile(login.getInstagramProfile()).setSocialUser(login.getSocialUser()).save();
    }

    private RecyclerView openDetail(View dashboard) {
        // Tapping the most-popular-post card opens the detail dialog inside the analytics
        // fragment's child manager.
        dashboard.findViewById(R.id.cv_most_popular_post).performClick();
        run(2);
        InstagramDetailReportDialog dialog = (InstagramDetailReportDialog) ((InstagramAnalyticsFragment) child("InstagramAnalyticsFragment"))
                .getChildFragmentManager().findFragmentByTag(InstagramDetailReportDialog.TAG);
        return dialog.getView().findViewById(R.id.rv_report);
    }

    private static Drawable picture(RecyclerView grid, int position) {
        // The position must be laid out. Otherwise findViewHolderForAdapterPosition returns null
        // and this throws, which is why the test scrolls to 0 before reading row 2.
        return ((ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_post_photo)).getDrawable();
    }

    /**
     * Builds one page of the media report. Ids are page*100+i, likes are 100-i and each post has
     * one comment. mediaPage(2, 2, 2) gives ids 200 and 201 with 100 and 99 likes, and a last_page
     * of 2.
     */
    private static String mediaPage(int page, int lastPage, int count) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < count; i++) {
            data.append(i == 0 ? "" : ",").append("{\"id\":").append(page * 100 + i)
                    .append(",\"type\":\"image\",\"count_likes\":").append(100 - i).append(",\"count_comments\":1}");
        }
        return "{\"current_page\":" + page + ",\"last_page\":" + lastPage + ",\"data\":[" + data + "]}";
    }

    private static String text(View root, int id) {
        TextView view = root == null ? null : root.findViewById(id);
        // Null for a missing root, a missing view or empty text, so polls can run before binding.
        return view == null || view.getText().length() == 0 ? null : view.getText().toString();
    }
}
