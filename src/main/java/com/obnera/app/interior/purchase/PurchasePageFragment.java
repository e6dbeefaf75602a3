/*
 * Shows one page of purchase content from values stored in its arguments. newInstance packs the
 * title, description and drawable id into a Bundle. onCreateView inflates the page and lets
 * ButterKnife fill the three view fields. onViewCreated then reads the Bundle back into those
 * views. onViewCreated calls getArguments() without a null check, so pages are expected to come
 * from newInstance.
 */
package com.obnera.app.interior.purchase;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnera.app.R;
import com.obnera.app.core.STrackerFragment;

/**
 * One page of the purchase dialog: icon, title and description. They travel in the arguments, so
 * they are kept when the fragment is recreated.
 */
public class PurchasePageFragment extends STrackerFragment {
    /**
     * newInstance writes with these keys and onViewCreated reads with them, so the two sides must
     * keep using the same constants.
     */
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_DESCRIPTION = "DESCRIPTION";
    private static final String KEY_ICON_RES = "ICON_RES";

    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_description)
    TextView descriptionText;
    @BindView(R.id.iv_icon)
    AppCompatImageView iconImage;

    public static PurchasePageFragment newInstance(String title, String description, @DrawableRes int iconRes) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DESCRIPTION, description);
        args.putInt(KEY_ICON_RES, iconRes);
        PurchasePageFragment fragment = new PurchasePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase_page, container, false);
        // The binding has to happen here, before onViewCreated, which uses all three fields.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getString gives null for an absent key, and TextView shows null as empty text.
        titleText.setText(getArguments().getString(KEY_TITLE));
        descriptionText.setText(getArguments().getString(KEY_DESCRIPTION));
        // getInt falls back to 0 when the key is missing, and setImageResource(0) leaves the icon
        // without an image.
        iconImage.setImageResource(getArguments().getInt(KEY_ICON_RES));
    }
}
