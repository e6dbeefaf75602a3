/*
 * Shows a full-frame dialog listing the users of a paged report fetched from the URL given to
 * newInstance, under the title from the same arguments. Once the view exists, it restores the
 * saved list-or-grid choice, builds a ReportAdapter, and posts the first page load together with
 * the layout setup. Further pages load as the user scrolls down near the end and are appended to
 * the adapter. Tapping the header's other mode switches the layout and saves the choice.
 */
package com.obnera.app.interior.report;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnera.app.R;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.core.SharedPreferencesManager;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.ReportProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReportDialog extends STrackerDialogFragment {
    public static String TAG = "ReportDialog";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_URL = "URL";
    private static final String KEY_REPORT_MODE = "KEY_REPORT_MODE";
    private static final int REPORT_MODE_LIST = 0;
    private static final int REPORT_MODE_GRID = 1;

    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.rv_report)
    RecyclerView reportRecycler;

    private ReportProvider reportProvider;
    private ReportAdapter reportAdapter;

    /**
     * reportPage is the next page to request, starting at 1. lastReportPage is the last page the
     * server reported, and stays MAX_VALUE until the first response.
     */
    private int reportPage;
    private int lastReportPage;
    private int reportMode;

    /**
     * True while a request is in flight, so scrolling can't start a second one.
     */
    private boolean loading;

    public static ReportDialog newInstance(@NonNull String title, @NonNull String url) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.setArguments(args);
        return reportDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_report, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reportMode = SharedPreferencesManager.read(KEY_REPORT_MODE, Integer.class).orElse(REPORT_MODE_LIST);
        reportPage = 1;
        lastReportPage = Integer.MAX_VALUE;
        reportProvider = new ReportProvider();
        reportAdapter = new ReportAdapter();
        reportAdapter.setListMode(reportMode == REPORT_MODE_GRID ? ReportAdapter.MODE_RIGHT : ReportAdapter.MODE_LEFT);
        // The tapped button's id is ignored and the mode simply flips. This reaches the tapped
        // mode because the adapter only reports taps on the inactive button.
        reportAdapter.setOnHeaderClickListener(viewId -> setReportMode(reportMode == REPORT_MODE_GRID ? REPORT_MODE_LIST : REPORT_MODE_GRID));

        reportRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load. The cast also covers the grid layout,
                // since GridLayoutManager extends LinearLayoutManager.
                if (dy < 0) return;

                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int totalItemCount = reportAdapter.getItemCount();
                final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Loads the next page once the last visible row is within 5 of the end. With the
                // header and 20 users the count is 21, so a last visible position of 16 or more
                // triggers a load.
                if (!loading && (lastVisibleItemPosition + 5 >= totalItemCount)) {
                    loadReport();
                }
            }
        });

        titleText.setText(getTitle());

        view.post(() -> {
            loadReport();
            setReportMode(reportMode);
        });
    }

    public String getTitle() {
        return getArguments().getString(KEY_TITLE);
    }

    public String getReportUrl() {
        return getArguments().getString(KEY_URL);
    }

    @OnClick(R.id.tv_close)
    void close() {
        dismiss();
    }

    /**
     * Saves the mode, then swaps the layout manager and re-sets the adapter so rows are recreated
     * with the matching user layout. In the grid, the header spans both columns and each user
     * takes one. Animation is turned back on for the recreated rows, and the header's mode is
     * updated on a later pass, after the new layout is in place.
     */
    private void setReportMode(int mode) {
        reportMode = mode;
        SharedPreferencesManager.write(KEY_REPORT_MODE, reportMode);
        if (reportMode == REPORT_MODE_GRID) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 2 : 1;
                }
            });
            reportAdapter.setUserLayoutResourceId(R.layout.item_user_info_square);
            reportAdapter.setAnimate(true);
            reportRecycler.setLayoutManager(gridLayoutManager);
            reportRecycler.setAdapter(reportAdapter);
            reportRecycler.post(() -> reportAdapter.setListMode(ReportAdapter.MODE_RIGHT));
        } else {
            reportAdapter.setUserLayoutResourceId(R.layout.item_user_info_rect);
            reportAdapter.setAnimate(true);
            reportRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            reportRecycler.setAdapter(reportAdapter);
            reportRecycler.post(() -> reportAdapter.setListMode(ReportAdapter.MODE_LEFT));
        }
    }

    /**
     * Requests reportPage off the main thread and handles the result on it. Nothing is requested
     * without a view, past the last page, or while a request is running. With a last page of 3,
     * pages 1 to 3 load, and then reportPage 4 stops any further requests. On failure only the
     * flag is reset, so a later scroll retries the same page.
     */
    private void loadReport() {
        if (getView() == null) return;
        if (reportPage > lastReportPage) return;
        if (loading) return;
        loading = true;
        reportProvider.getReport(getReportUrl(), reportPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OneShotObserver.create(reportResponse -> {
                    loading = false;
                    reportPage++;
                    lastReportPage = reportResponse.getLastPage();
                    reportAdapter.addReportUsers(reportResponse.getData());
                }, e -> loading = false));
    }
}
