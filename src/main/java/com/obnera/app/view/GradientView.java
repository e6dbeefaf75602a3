/*
 * Fills its whole bounds with a two-color linear gradient from the top-left to the bottom-right
 * corner, rotated 45 degrees about the origin. Colors come from XML attributes or the setters. The
 * shader depends on the view size, so a one-shot global layout listener first builds it once width
 * and height are known. After that, each setter rebuilds it from the current size and both colors
 * and requests a redraw. onDraw only paints a rectangle with the shared paint, so any draw before
 * the shader is set uses the paint without one.
 */
package com.obnera.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obnera.app.R;

public class GradientView extends View {
    private int startColor;
    private int endColor;

    private LinearGradient linearGradient;
    private Paint gradientPaint;

    public GradientView(Context context) {
        super(context);

        init(context, null);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    @SuppressWarnings("ConstantConditions")
    private void init(Context context, @Nullable AttributeSet attrs) {
        // Defaults with no attributes are light gray to red; with attributes, a missing end color
        // falls back to black instead.
        startColor = Color.LTGRAY;
        endColor = Color.RED;
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GradientView, 0, 0);

            try {
                startColor = typedArray.getColor(R.styleable.GradientView_startColor, Color.LTGRAY);
                endColor = typedArray.getColor(R.styleable.GradientView_endColor, Color.BLACK);
            } finally {
                typedArray.recycle();
            }
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the gradient is built once, on the first layout; later size
                // changes keep the old gradient until a setter runs.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Matrix matrix = new Matrix();
                // The rotation pivots on (0, 0), not on the view center.
                matrix.postRotate(45);
                linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
                linearGradient.setLocalMatrix(matrix);
                gradientPaint.setShader(linearGradient);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
    }

    public void setStartColor(@ColorInt int startColor) {
        this.startColor = startColor;

        // Uses the current width and height, so before the first layout this builds a zero-length
        // gradient, which the layout listener later replaces using the stored colors.
        Matrix matrix = new Matrix();
        matrix.postRotate(45);
        linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(), this.startColor, this.endColor, Shader.TileMode.CLAMP);
        linearGradient.setLocalMatrix(matrix);
        gradientPaint.setShader(linearGradient);
        invalidate();
    }

    public void setEndColor(@ColorInt int endColor) {
        this.endColor = endColor;

        Matrix matrix = new Matrix();
        matrix.postRotate(45);
        linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(), this.startColor, this.endColor, Shader.TileMode.CLAMP);
        linearGradient.setLocalMatrix(matrix);
        gradientPaint.setShader(linearGradient);
        invalidate();
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
