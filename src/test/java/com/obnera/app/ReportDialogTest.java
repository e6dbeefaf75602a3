/*
 * Runs the report dialog against served report pages. The settings are switched to "onConnect" so
 * report rows open without paying, an Instagram login is saved before MainActivity is built, and
 * the test waits until the analytics child fragment's reports container has two rows. openRow
 * clicks the second row and returns the ReportDialog found by its tag. The test then checks
 * paging, with page 2 failing first and being retried, switches to grid mode, and checks that a
 * newly opened dialog keeps the grid.
 */
package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.data.rest.instagram.response.InstagramLoginResponse;
import com.obnera.app.interior.MainActivity;
import com.obnera.app.interior.instagram.InstagramFragment;
import com.obnera.app.interior.report.ReportDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 9: the report dialog opened from a report row, paged, in a list or a grid kept across dialogs. */
public class ReportDialogTest extends AppTest {

    /**
     * Set as a side effect of the runUntil condition once the analytics fragment exists, and read
     * later by openRow.
     */
    private Fragment analytics;

    @Test
    public void reportRowOpensPagedUsersInTheKeptLayout() throws Exception {
        // A launch mode that asks for the purchase only on connecting: report rows open for everyone.
        String data = "stubs/apiserver/data/";
        // Read from the stub data folder, a path relative to the working directory.
        serve("settings", new String(Files.readAllBytes(Paths.get(data + "settings.json")), "UTF-8").replace("\"onList\"", "\"onConnect\""));
        // Page 1 holds users 1 to 20 and page 2 users 21 to 23, which matches total 23 and
        // last_page 2.
        serve("instagram/report/likes", users(1, 20));
        serve("instagram/report/likes.page-2", users(21, 3));
        loadSettings();
        InstagramLoginResponse login = new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get(data + "instagram/login.json")), "UTF-8"), InstagramLoginResponse.class);
        STrackerApp.self().getSocialNetworkManager()
                .setInstagramProfile(login.getInstagramProfile()).setSocialUser(login.getSocialUser()).save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InstagramFragment) {
                // The assignment inside the condition captures the analytics fragment; only the
                // InstagramFragment takes this branch.
                runUntil(() -> (analytics = fragment.getChildFragmentManager().findFragmentByTag("InstagramAnalyticsFragment")) != null
                        && ((ViewGroup) analytics.getView().findViewById(R.id.container_reports)).getChildCount() == 2);
            }
        }

        // "Top likers": page 1 in the list in the server's order; page 2 once scrolled near the end, asked
        // again after it failed, and added after the rows there are; nothing past the last page.
        serveStatus("instagram/report/likes.page-2", 404);
        // Page 2 was set to answer 404 before the dialog opens, so the first request for it fails.
        ReportDialog dialog = openRow();
        assertEquals("Instagram", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = dialog.getView().findViewById(R.id.rv_report);
        // 21 items means 20 users plus the header at position 0, whose grid button is clicked
        // later; users start at position 1.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("/v1/instagram/report/likes?page=1", requests("instagram/report/likes").get(0).path);
        assertEquals(1, requests("instagram/report/likes").size());
        assertEquals("User 1", name(list, 1));
        // Scrolling to the last row requests page 2, which still fails with 404 at this point.
        list.scrollToPosition(20);
        runUntil(() -> requests("instagram/report/likes").size() == 2);
        assertEquals("/v1/instagram/report/likes?page=2", requests("instagram/report/likes").get(1).path);
        run(3);
        // Page 2 now answers; scrolling away and back requests it again, and its three users raise
        // the count from 21 to 24.
        serveStatus("instagram/report/likes.page-2", 200);
        list.scrollToPosition(0);
        run(1);
        list.scrollToPosition(20);
        runUntil(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("/v1/instagram/report/likes?page=2", requests("instagram/report/likes").get(2).path);
        // Past the last page, scrolling further must not send a fourth request.
        list.scrollBy(0, 200);
        run(3);
        assertEquals(3, requests("instagram/report/likes").size());
        // User 20 at position 20 and User 21 at position 21 show that page 2 is appended after
        // page 1's rows, in order.
        assertEquals("User 20", name(list, 20));
        assertEquals("User 21", name(list, 21));

        // The header's grid button switches to the grid; the next report dialog opens in the grid.
        list.scrollToPosition(0);
        run(1);
        // Position 0 is the header; clicking its grid button swaps in a GridLayoutManager.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_grid_mode).performClick();
        run(2);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        dialog.getView().findViewById(R.id.tv_close).performClick();
        run(2);
        // A new dialog from the same row must open as a grid, so the choice outlives the closed
        // dialog.
        RecyclerView grid = openRow().getView().findViewById(R.id.rv_report);
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 21);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
    }

    private static String name(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // only read rows near the current scroll.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_user_name)).getText().toString();
    }

    /**
     * Clicks the second child of the reports container, the likes row that the test serves, then
     * looks up the dialog by ReportDialog.TAG among the analytics fragment's children.
     */
    private ReportDialog openRow() {
        ((ViewGroup) analytics.getView().findViewById(R.id.container_reports)).getChildAt(1).performClick();
        run(2);
        return (ReportDialog) analytics.getChildFragmentManager().findFragmentByTag(ReportDialog.TAG);
    }

    /**
     * Builds one page of count users starting at first; ids are 6000 minus the index and likes 40
     * minus it, so users(21, 3) gives ids 5979, 5978 and 5977 for User 21 to User 23.
     */
    private static String users(int first, int count) {
        StringBuilder data = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            // Ids fall as the rows go on, so a set ordered by hash would turn the rows round.
            data.append(i == first ? "" : ",").append("{\"id\":").append(6000 - i).append(",\"username\":\"user").append(i)
                    .append("\",\"full_name\":\"User ").append(i).append("\",\"count_likes\":").append(40 - i).append("}");
        }
        // Every page reports total 23 and last_page 2, whichever page is served.
        return "{\"total\":23,\"last_page\":2,\"data\":[" + data + "]}";
    }
}
