/*
 * Fills a container with one row per report item, reusing the row views already there and only
 * adding or removing the difference, then opens a report dialog when a row is tapped. Each row
 * stores its ReportItemViewHolder as the view tag, and both printReports and
 * drawReportItemsAsUpdateable read the holder back from that tag. Subclasses supply the dialog
 * title through onRequestReportDialogTitle.
 */
package com.obnera.app.interior;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnera.app.R;
import com.obnera.app.core.STrackerFragment;
import com.obnera.app.data.rest.response.ReportItem;
import com.obnera.app.interior.report.ReportDialog;
import com.obnera.app.interior.report.ReportItemViewHolder;

import java.util.List;

public abstract class AnalyticsFragment extends STrackerFragment {

    public void printReports(ViewGroup reportsContainer, List<ReportItem> reportItems) {
        // A detached fragment has no context to inflate with, so the call does nothing and the
        // rows stay as they were.
        if (getContext() == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        int currentRowsCount = reportsContainer.getChildCount();
        int newRowsCount = reportItems.size();

        // Brings the child count to the item count: with 2 rows and 5 items, 3 rows are inflated;
        // with 5 rows and 2 items, 3 rows are removed.
        if (newRowsCount > currentRowsCount) {
            for (int i = 0; i < newRowsCount - currentRowsCount; i++) {
                View reportView = inflater.inflate(R.layout.item_report, reportsContainer, false);
                ReportItemViewHolder reportItemViewHolder = new ReportItemViewHolder(reportView);
                reportView.setTag(reportItemViewHolder);
                reportsContainer.addView(reportView);
            }
        } else if (currentRowsCount > newRowsCount) {
            // Rows are removed from the front, index 0 onward; the rows that remain are rebound
            // below, so their old contents do not matter.
            reportsContainer.removeViews(0, currentRowsCount - newRowsCount);
        }

        for (int i = 0; i < reportItems.size(); i++) {
            final ReportItem category = reportItems.get(i);
            // Every child must carry a ReportItemViewHolder tag, which holds as long as rows are
            // only added by the loop above.
            ReportItemViewHolder reportItemViewHolder = (ReportItemViewHolder) reportsContainer.getChildAt(i).getTag();
            reportItemViewHolder.bind(category);
            // The listener is replaced on every call, so a reused row opens the item it is
            // currently bound to.
            reportItemViewHolder.itemView.setOnClickListener(v -> openReport(category, category.getLink()));
        }
    }

    @Deprecated
    public void drawReportItemsAsUpdateable(ViewGroup reportsContainer, boolean updateInProgress) {
        for (int i = 0; i < reportsContainer.getChildCount(); i++) {
            View reportView = reportsContainer.getChildAt(i);
            if (reportView.getTag() != null) {
                ReportItemViewHolder reportItemViewHolder = (ReportItemViewHolder) reportView.getTag();
                reportItemViewHolder.getCategoriesValue().setVisibility(updateInProgress ? View.INVISIBLE : View.VISIBLE);
                reportItemViewHolder.getProgressBar().setVisibility(updateInProgress ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    protected void openReport(ReportItem reportItem, String url) {
        // The tag lookup in the child manager keeps repeated taps from stacking several report
        // dialogs.
        if (getChildFragmentManager().findFragmentByTag(ReportDialog.TAG) == null) {
            ReportDialog reportDialog = ReportDialog.newInstance(onRequestReportDialogTitle(url), url);
            reportDialog.show(getChildFragmentManager(), ReportDialog.TAG);
        }
    }

    public abstract String onRequestReportDialogTitle(String url);
}
