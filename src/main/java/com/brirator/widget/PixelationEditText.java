/*
 * An EditText that hands its sizing to a PixelationSize: the text size is scaled once at
 * construction, and on every measure the margins, padding and fixed width and height are rescaled
 * before the normal measure runs.
 */
package com.brirator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText, its text size included, scaled like PixelationButton.
 */
public class PixelationEditText extends EditText implements PixelationImpl {

    private final PixelationSize size;

    public PixelationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = new PixelationSize(context, attrs);
        size.scaleText(this);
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
