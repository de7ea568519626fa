/*
 * Share content filled in through the nested Builder, whose four values are copied once at build
 * time. A field whose setter was never called stays null.
 */
package com.brirator.core.common.share;

/**
 * 分享内容: an image, and optionally a title, a description and a link.
 */
public class ShareObject {
    private String imgPath;
    private String title;
    private String des;
    private String linkUrl;

    private ShareObject(Builder builder) {
        imgPath = builder.imgPath;
        title = builder.title;
        des = builder.des;
        linkUrl = builder.linkUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Each setter returns the same Builder so calls can be chained, and calling one twice keeps
     * the last value. build can be called more than once, and each call gives a new ShareObject
     * with the current values.
     */
    public static final class Builder {
        private String imgPath;
        private String title;
        private String des;
        private String linkUrl;

        public Builder imgPath(String val) {
            imgPath = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder des(String val) {
            des = val;
            return this;
        }

        public Builder linkUrl(String val) {
            linkUrl = val;
            return this;
        }

        public ShareObject build() {
            return new ShareObject(this);
        }
    }
}
