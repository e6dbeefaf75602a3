/*
 * Shows Instagram media ranked by likes, comments or best posts in a full-screen dialog,
 * switchable between a three-column grid and a single-column list. The host, which is the parent
 * fragment when nested and the activity otherwise, supplies the API through
 * InstagramAnalyticsProvider. load() requests the next page and onMediaLoaded either replaces or
 * appends the adapter's media, while loading, currentPage and lastPage gate further requests.
 * Scrolling near the end loads more, changing the option resets paging, and the chosen layout is
 * kept in shared preferences.
 */
package com.obnera.app.interior.instagram;

import android.content.Context;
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
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnera.app.R;
import com.obnera.app.core.STrackerDialogFragment;
import com.obnera.app.core.SharedPreferencesManager;
import com.obnera.app.data.rest.OneShotObserver;
import com.obnera.app.data.rest.instagram.response.InstagramMediaResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InstagramDetailReportDialog extends STrackerDialogFragment {
    public static String TAG = InstagramDetailReportDialog.class.getSimpleName();
    private static final String KEY_REPORT_MODE = "INSTAGRAM_KEY_REPORT_MODE";

    /**
     * Values stored under KEY_REPORT_MODE; grid is used when nothing has been stored yet.
     */
    private static final int REPORT_MODE_LIST = 0;
    private static final int REPORT_MODE_GRID = 1;

    private InstagramAnalyticsProvider instagramAnalyticsProvider;
    private OneShotObserver<InstagramMediaResponse> dataObserver;

    /**
     * loading stays true from load() until the result or error arrives; currentPage is the last
     * page received (0 before any), and lastPage is the server's last page.
     */
    private int reportMode;
    private boolean loading;
    private int currentPage;
    private int lastPage;

    @BindView(R.id.progress_bar_loading) ProgressBar loadingProgressBar;

    @BindView(R.id.rv_report) RecyclerView reportRecycler;

    private InstagramDetailReportAdapter reportAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement InstagramAnalyticsProvider, otherwise this cast throws
        // ClassCastException.
        instagramAnalyticsProvider = (InstagramAnalyticsProvider) (isNestedFragment() ? getParentFragment() : context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_instagram_detail_report, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reportMode = SharedPreferencesManager
                .read(KEY_REPORT_MODE, Integer.class)
                .orElse(REPORT_MODE_GRID);

        // With MAX_VALUE the check currentPage >= lastPage in load() is false until the first
        // response reports the real last page.
        lastPage = Integer.MAX_VALUE;


        reportAdapter = new InstagramDetailReportAdapter();
        // Likes fall to the default branch in load().
        reportAdapter.setOptionMode(InstagramDetailReportAdapter.OPTION_MODE_LIKES);
        // The Instagram header has the grid button on the left.
        reportAdapter.setListMode(reportMode == REPORT_MODE_GRID
                ? InstagramDetailReportAdapter.MODE_LEFT : InstagramDetailReportAdapter.MODE_RIGHT);

        // Any header button toggles the mode; btnId is not inspected.
        reportAdapter.setOnHeaderClickListener(btnId -> {
            setReportMode(reportMode == REPORT_MODE_GRID ? REPORT_MODE_LIST : REPORT_MODE_GRID);
        });

        reportRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0) // scroll up
                    return;
                // Both managers set in setReportMode are LinearLayoutManager, since
                // GridLayoutManager extends it, so this cast holds in either mode.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int totalItemCount = reportAdapter.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Prefetches when the last visible position is within 5 of the end: with 30 items,
                // position 25 gives 30 >= 30 and starts a load.
                if (!loading && (lastVisibleItem + 5) >= totalItemCount) {
                    load(reportAdapter.getOptionMode());
                }
            }
        });

        reportAdapter.setOnOptionClickListener(optionId -> {
            // Paging is reset and reloaded only when setOptionMode returns true.
            if (reportAdapter.setOptionMode(optionId)) {
                currentPage = 0;
                lastPage = Integer.MAX_VALUE;
                // Disposing the in-flight request keeps a page from the previous option from
                // reaching onMediaLoaded. Clearing the flag stops load() from skipping the new
                // request.
                if (loading) {
                    loading = false;
                    dataObserver.dispose();
                }
                load(reportAdapter.getOptionMode());
            }
        });

        // The first page request starts before setReportMode attaches the layout manager and
        // adapter to the recycler.
        view.post(() -> {
            load(reportAdapter.getOptionMode());
            setReportMode(reportMode);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page still in flight must not reach the views and adapter of a closed dialog.
        if (dataObserver != null) dataObserver.dispose();
    }

    @OnClick(R.id.btn_close)
    void close() {
        dismiss();
    }

    /**
     * Persists the mode, then gives the recycler a new layout manager and sets the adapter again.
     * The adapter's list mode is posted so it changes after the recycler takes the new layout.
     */
    private void setReportMode(int reportMode) {
        this.reportMode = reportMode;
        SharedPreferencesManager.write(KEY_REPORT_MODE, this.reportMode);

        if (this.reportMode == REPORT_MODE_GRID) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions 0 and 1 take all three columns, and later positions take one each,
                    // so positions 2, 3 and 4 share a row.
                    return position < 2 ? 3 : 1;
                }
            });

            reportAdapter.setPostResourceId(R.layout.item_instagram_post_square_normal);
            reportAdapter.setAnimate(true);
            reportRecycler.setLayoutManager(gridLayoutManager);
            reportRecycler.setAdapter(reportAdapter);
            reportRecycler.post(() -> reportAdapter.setListMode(InstagramDetailReportAdapter.MODE_LEFT));

        } else {
            reportAdapter.setPostResourceId(R.layout.item_instagram_post_square_big);
            reportAdapter.setAnimate(true);
            reportRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            reportRecycler.setAdapter(reportAdapter);
            reportRecycler.post(() -> reportAdapter.setListMode(InstagramDetailReportAdapter.MODE_RIGHT));
        }
    }

    /**
     * Runs on the main thread. Page 1 replaces the media and later pages append. After an option
     * change currentPage is 0, so the next response is page 1 and clears the previous option's
     * items.
     */
    private void onMediaLoaded(InstagramMediaResponse instagramMediaResponse) {
        loading = false;
        loadingProgressBar.setVisibility(View.GONE);

        lastPage = instagramMediaResponse.getLastPage();
        currentPage = instagramMediaResponse.getCurrentPage();

        if (currentPage == 1)
            reportAdapter.setMedia(instagramMediaResponse.getData());
        else
            reportAdapter.addMedia(instagramMediaResponse.getData());
    }

    private void load(int optionMode) {
        // Skips while a request is pending or once every page has arrived, for example when
        // currentPage and lastPage are both 3.
        if (loading || currentPage >= lastPage)
            return;

        loading = true;
        loadingProgressBar.setVisibility(View.VISIBLE);

        String type;
        // Any option other than comments and popular asks for "likes".
        switch (optionMode) {
            case InstagramDetailReportAdapter.OPTION_MODE_COMMENTS:
                type = "comments";
                break;
            case InstagramDetailReportAdapter.OPTION_MODE_POPULAR:
                type = "best";
                break;
            default:
                type = "likes";
        }

        // On error only the flag and spinner are reset and currentPage is unchanged, so the next
        // scroll asks for the same page again.
        dataObserver = OneShotObserver.create(this::onMediaLoaded, e -> {
            loading = false;
            loadingProgressBar.setVisibility(View.GONE);
        });
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // where the views are touched.
        instagramAnalyticsProvider
                .provideApi()
                .getMedia(type, currentPage + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataObserver);
    }

}
