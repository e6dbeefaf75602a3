/*
 * Tints an image view with one color filter whose Porter-Duff blend is picked by an integer mode.
 * The constructors read color and mode from XML attributes and apply them through setImageColor.
 * That method stores the color, then clears the filter for 0 or applies the blend for the current
 * mode, so the mode has to be set before the color is applied.
 */
package com.obnera.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.obnera.app.R;

public class ColorImageView extends AppCompatImageView {
    /**
     * Zero means no tint; setImageColor clears the filter for it.
     */
    private int filterColor;
    /**
     * Integer code 0 to 3 for ADD, MULTIPLY, OVERLAY or SRC_ATOP; it is 3 when not given.
     */
    private int filterMode;

    public ColorImageView(Context context) {
        super(context);

        init(context, null);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            filterMode = 3;
        } else {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorImageView, 0, 0);
            try {
                if (typedArray.hasValue(R.styleable.ColorImageView_filterColor)) {
                    filterColor = typedArray.getColor(R.styleable.ColorImageView_filterColor, 0);
                }

                if (typedArray.hasValue(R.styleable.ColorImageView_filterMode)) {
                    filterMode = typedArray.getInt(R.styleable.ColorImageView_filterMode, 3);
                } else {
                    filterMode = 3;
                }

                // Runs even without a color attribute; filterColor is then still 0, so the filter
                // is cleared.
                setImageColor(filterColor);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void resetColor() {
        setColorFilter(null);
    }

    @SuppressWarnings("ConstantConditions")
    public void setImageColor(@ColorInt int filterColor) {
        this.filterColor = filterColor;

        if (filterColor == 0) {
            resetColor();
        } else {
            // A mode outside 0 to 3 matches no case: the new color is stored, but the previous
            // filter stays in place.
            switch (filterMode) {
                case 0:
                    setColorFilter(this.filterColor, PorterDuff.Mode.ADD);
                    break;
                case 1:
                    setColorFilter(this.filterColor, PorterDuff.Mode.MULTIPLY);
                    break;
                case 2:
                    setColorFilter(this.filterColor, PorterDuff.Mode.OVERLAY);
                    break;
                case 3:
                    setColorFilter(this.filterColor, PorterDuff.Mode.SRC_ATOP);
                    break;
            }
        }
    }
}
