package com.brirator.widget;

/**
 * A view sized from a design whose shorter screen side is 1236 px (see PixelationButton).
 */
public interface PixelationImpl {

    /**
     * Sets margins in screen pixels for the next measure; Integer.MIN_VALUE leaves a side unchanged.
     */
    void updateMargin(int l, int t, int r, int b);
}
