package com.brirator.core.entrance.bean;

/**
 * Where an in-window web view sits in the activity's window, in screen pixels: its top left corner
 * and its size. A width or height of 0 or less fills the window that way.
 */
public class WebViewLocation {

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private WebViewLocation(Builder builder) {
        x = builder.x;
        y = builder.y;
        width = builder.width;
        height = builder.height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private int x;
        private int y;
        private int width;
        private int height;

        public Builder x(int x) {
            this.x = x;
            return this;
        }

        public Builder y(int y) {
            this.y = y;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public WebViewLocation build() {
            return new WebViewLocation(this);
        }
    }
}
