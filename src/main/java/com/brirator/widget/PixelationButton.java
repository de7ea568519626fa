/*
 * A Button that scales its XML sizes, padding, margins and text size from a design canvas to the
 * device screen. pow is the shorter screen side divided by 1236. init reads the raw attribute
 * values once and scales the text size a single time. Each onMeasure multiplies the stored design
 * values by pow and applies the margins and padding before measuring. updateMargin takes on-screen
 * pixels and converts them back into design units, which the next measure scales again.
 */
package com.brirator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirator.widget.config.UIConfig;

public class PixelationButton extends Button implements PixelationImpl {

    /**
     * Design-to-screen ratio. Example: a shorter side of 1080 gives 1080 / 1236 ≈ 0.874.
     */
    private float pow = 0;
    private int design_width = 0;
    private int design_height = 0;
    private int design_padding = 0;
    private int design_padding_left = 0;
    private int design_padding_top = 0;
    private int design_padding_right = 0;
    private int design_padding_bottom = 0;
    private int design_margin = 0;
    private int design_margin_left = 0;
    private int design_margin_top = 0;
    private int design_margin_right = 0;
    private int design_margin_bottom = 0;

    /**
     * This constructor skips init, so pow and every design value keep their zero defaults.
     */
    public PixelationButton(Context context) {
        super(context);
    }

    public PixelationButton(Context context, AttributeSet attrs) {
        // Passing buttonStyle keeps the theme's default button look.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public PixelationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int minvalue = Math.min(UIConfig.getScreenHeight(context), UIConfig.getScreenWidth(context));
        pow = minvalue * 1.0f / 1236;

        setLineSpacing(0, 1.0f);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        // The text size is scaled only here. Example: 36px at a ratio of 0.874 becomes about
        // 31.5px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * pow);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});

        // For match_parent or wrap_content, getLayoutDimension returns the negative constants.
        // onMeasure only rescales values above 0, so those sizes are left to the parent.
        design_width = a.getLayoutDimension(0, 0);
        design_height = a.getLayoutDimension(1, 0);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.padding,
                android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom,
                android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom
        });

        // The padding shorthand first sets all four sides. A side-specific attribute overrides its
        // side only when it is present.
        design_padding = a.getDimensionPixelSize(0, 0);
        design_padding_bottom = design_padding_right = design_padding_top = design_padding_left = design_padding;
        if (a.hasValue(1)) {
            design_padding_left = a.getDimensionPixelSize(1, 0);
        }
        if (a.hasValue(2)) {
            design_padding_top = a.getDimensionPixelSize(2, 0);
        }
        if (a.hasValue(3)) {
            design_padding_right = a.getDimensionPixelSize(3, 0);
        }
        if (a.hasValue(4)) {
            design_padding_bottom = a.getDimensionPixelSize(4, 0);
        }

        // Margins use the same rule as padding: the shorthand sets all sides first, then each
        // specific side overrides it.
        design_margin = a.getDimensionPixelSize(5, 0);
        design_margin_bottom = design_margin_right = design_margin_top = design_margin_left = design_margin;
        if (a.hasValue(6)) {
            design_margin_left = a.getDimensionPixelSize(6, 0);
        }
        if (a.hasValue(7)) {
            design_margin_top = a.getDimensionPixelSize(7, 0);
        }
        if (a.hasValue(8)) {
            design_margin_right = a.getDimensionPixelSize(8, 0);
        }
        if (a.hasValue(9)) {
            design_margin_bottom = a.getDimensionPixelSize(9, 0);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode;

        int heightMode;

        // Only an EXACTLY spec is rescaled. Example: a design width of 300 at 0.874 gives an exact
        // 262px.
        if (design_width > 0) {
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY) {
                int w = (int) (design_width * pow);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            }
        }

        if (design_height > 0) {
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY) {
                int h = (int) (design_height * pow);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        }

        // The cast requires a parent whose layout params extend MarginLayoutParams. Otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // Margins are recomputed from the stored design values on every pass rather than from the
        // current ones, so repeated measures never compound the scaling.
        layoutParams.setMargins(
                (int) (design_margin_left * pow),
                (int) (design_margin_top * pow),
                (int) (design_margin_right * pow),
                (int) (design_margin_bottom * pow)
        );

        setLayoutParams(layoutParams);

        // Padding is scaled the same way and set before super.onMeasure, so the measurement
        // includes it.
        setPadding(
                (int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow)
        );

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Integer.MIN_VALUE means leave that side unchanged. Dividing by pow stores design units.
     * Example: 100px / 0.874 is stored as 114, and the next measure applies 114 × 0.874 = 99px
     * because of truncation.
     */
    @Override
    public void updateMargin(int l, int t, int r, int b) {
        if (l != Integer.MIN_VALUE) {
            design_margin_left = (int) (l / pow);
        }

        if (t != Integer.MIN_VALUE) {
            design_margin_top = (int) (t / pow);
        }

        if (r != Integer.MIN_VALUE) {
            design_margin_right = (int) (r / pow);
        }

        if (b != Integer.MIN_VALUE) {
            design_margin_bottom = (int) (b / pow);
        }
    }
}
