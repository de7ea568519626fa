package com.brirator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout scaled like PixelationButton.
 */
public class PixelationLinearLayout extends LinearLayout implements PixelationImpl {

    private final PixelationSize size;

    /**
     * Built from code, every design value is 0, so the margins and padding are reset to 0 on measure.
     */
    public PixelationLinearLayout(Context context) {
        this(context, null, 0);
    }

    public PixelationLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = new PixelationSize(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = size.measure(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }

    @Override
    public void updateMargin(int l, int t, int r, int b) {
        size.updateMargin(l, t, r, b);
    }
}
