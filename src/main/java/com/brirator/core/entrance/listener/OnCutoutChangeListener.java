package com.brirator.core.entrance.listener;

/**
 * The game's callback for the screen's safe insets: left, top, right, bottom.
 */
public interface OnCutoutChangeListener {
    void onCutoutChange(int[] insets);
}
