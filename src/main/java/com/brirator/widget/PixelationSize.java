package com.brirator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirator.widget.config.UIConfig;

/**
 * The design sizes of one scaled view, read from its XML as PixelationButton reads them and applied
 * times pow (the shorter screen side over 1236) on every measure.
 */
final class PixelationSize {

    private final float pow;
    private final int width;
    private final int height;
    // left, top, right, bottom
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];

    PixelationSize(Context context, AttributeSet attrs) {
        pow = Math.min(UIConfig.getScreenHeight(context), UIConfig.getScreenWidth(context)) * 1.0f / 1236;

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
        // Negative for match_parent and wrap_content, which are never rescaled.
        width = a.getLayoutDimension(0, 0);
        height = a.getLayoutDimension(1, 0);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.padding,
                android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom,
                android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom
        });
        readSides(a, 0, padding);
        readSides(a, 5, margin);
        a.recycle();
    }

    /**
     * The shorthand at index first fills all sides; a side-specific attribute after it overrides its side.
     */
    private static void readSides(TypedArray a, int first, int[] sides) {
        int all = a.getDimensionPixelSize(first, 0);
        for (int i = 0; i < 4; i++) {
            sides[i] = a.hasValue(first + 1 + i) ? a.getDimensionPixelSize(first + 1 + i, 0) : all;
        }
    }

    /**
     * Scales the text size once, as PixelationButton does.
     */
    void scaleText(TextView view) {
        view.setLineSpacing(0, 1.0f);
        view.setIncludeFontPadding(false);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * pow);
    }

    /**
     * Sets the scaled margins (the parent's params must be MarginLayoutParams) and padding, and
     * returns the two measure specs with EXACTLY design sizes scaled.
     */
    int[] measure(View view, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(scale(margin[0]), scale(margin[1]), scale(margin[2]), scale(margin[3]));
        view.setLayoutParams(layoutParams);
        view.setPadding(scale(padding[0]), scale(padding[1]), scale(padding[2]), scale(padding[3]));
        return new int[]{spec(width, widthMeasureSpec), spec(height, heightMeasureSpec)};
    }

    private int spec(int design, int measureSpec) {
        if (design > 0 && View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec(scale(design), View.MeasureSpec.EXACTLY);
        }
        return measureSpec;
    }

    private int scale(int design) {
        return (int) (design * pow);
    }

    /**
     * Screen pixels back to design units, as PixelationButton.updateMargin.
     */
    void updateMargin(int l, int t, int r, int b) {
        int[] sides = {l, t, r, b};
        for (int i = 0; i < 4; i++) {
            if (sides[i] != Integer.MIN_VALUE) {
                margin[i] = (int) (sides[i] / pow);
            }
        }
    }
}
