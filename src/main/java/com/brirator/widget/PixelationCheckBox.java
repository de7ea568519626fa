/*
 * A CheckBox that hides its default box and background and scales its XML sizes, padding, margins
 * and text-free drawables from a design canvas to the screen. pow is the shorter screen side
 * divided by 1236. init records the raw attribute values. Each onMeasure scales them, applies the
 * margins and padding, and stretches the compound drawables across the padded area before
 * measuring. updateMargin turns on-screen pixels back into design units for the next measure.
 */
package com.brirator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brirator.widget.config.UIConfig;

public class PixelationCheckBox extends CheckBox implements PixelationImpl {

    /**
     * Design-to-screen ratio. Example: a shorter side of 720 gives 720 / 1236 ≈ 0.583.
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
     * This constructor skips init, so the default box stays and every scaling value remains 0.
     */
    public PixelationCheckBox(Context context) {
        super(context);
    }

    public PixelationCheckBox(Context context, AttributeSet attrs) {
        // Passing checkboxStyle keeps the theme's checkbox defaults before init overrides the box.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public PixelationCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // One transparent drawable is used as both the check mark and the background. This removes
        // the default box, so the look comes from the compound drawables and the text.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        setButtonDrawable(colorDrawable);
        setBackgroundDrawable(colorDrawable);

        int minvalue = Math.min(UIConfig.getScreenHeight(context), UIConfig.getScreenWidth(context));
        pow = minvalue * 1.0f / 1236;

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});

        // match_parent and wrap_content come back as negative constants and are skipped by the
        // size rescaling in onMeasure.
        design_width = a.getLayoutDimension(0, 0);
        design_height = a.getLayoutDimension(1, 0);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.padding,
                android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom,
                android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom
        });
        // The padding shorthand seeds all four sides. Side-specific attributes replace their side
        // only when present.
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

        // Margins follow the same shorthand-then-override rule as padding.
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

        if (design_width > 0) {
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Only an EXACTLY width is rescaled. Example: a design width of 200 at 0.583 gives
            // 116px.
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

        // The cast requires a parent with MarginLayoutParams, and otherwise throws
        // ClassCastException. Scaling from the stored design values keeps repeated passes from
        // compounding.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        layoutParams.setMargins(
                (int) (design_margin_left * pow),
                (int) (design_margin_top * pow),
                (int) (design_margin_right * pow),
                (int) (design_margin_bottom * pow)
        );

        setLayoutParams(layoutParams);

        setPadding(
                (int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow)
        );

        // Each compound drawable is stretched to the spec size minus the padding. Example: spec
        // width 116 with 10px on each side gives bounds from 10 to 106. When the spec was not
        // rescaled, its incoming size is used.
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(getPaddingLeft(), getPaddingTop(), MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight(), MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom());
            }
        }
        // setCompoundDrawables keeps the bounds just set, unlike the intrinsic-bounds variant. The
        // drawables must be bounded before this call.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Integer.MIN_VALUE keeps a side. Other values are divided by pow so the next onMeasure
     * multiplies them back. Example: 50px / 0.583 is stored as 85, and the next measure applies 85
     * × 0.583 = 49px.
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
