/*
 * Wraps one inflated account-center row. The constructor looks up its logo, description, content
 * and arrow children once; callers then fill them with init, update only the content text and
 * colour with changeContent, and attach one click listener to the row and all four children, so a
 * tap anywhere on the row runs it. The tag holds any value the caller wants to keep with the row.
 */
package com.brirator.ui.compositewidget;

import android.app.Activity;
import android.view.View;

import com.brirator.ui.R;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationTextView;

public class AccountCenterItemView {
    private View view;
    private Activity activity;


    private PixelationImageView imageLogo;
    private PixelationTextView desc;
    private PixelationTextView content;
    private PixelationImageView arrowRight;

    private Object tag = null;

    /**
     * The given view must contain the four item ids; otherwise the lookups return null and later
     * calls throw.
     */
    public AccountCenterItemView(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        imageLogo = view.findViewById(R.id.item_logo);
        desc = view.findViewById(R.id.item_desc);
        content = view.findViewById(R.id.item_content);
        arrowRight = view.findViewById(R.id.item_arrowright);
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * 初始化视图
     *
     * @param res          Logo图片资源
     * @param textDesc     描述文本
     * @param textContent  正文文本
     * @param textColor    正文文本颜色
     */
    public void init(int res, String textDesc, String textContent, int textColor) {
        // The logo is set as the background, not as the image source.
        imageLogo.setBackgroundResource(res);
        desc.setText(textDesc);
        content.setText(textContent);
        content.setTextColor(textColor);
    }

    /**
     * 修改
     */
    public void changeContent(String textContent, int textColor) {
        // Changes only the content text and colour; the logo and description keep what init set.
        content.setText(textContent);
        content.setTextColor(textColor);
    }

    /**
     * 设置点击
     *
     * @param clickListener 点击事件
     */
    public void setOnClick(View.OnClickListener clickListener) {
        // The same listener is set on the row and every child, so a tap on any part of it reaches
        // one handler.
        view.setOnClickListener(clickListener);
        imageLogo.setOnClickListener(clickListener);
        desc.setOnClickListener(clickListener);
        content.setOnClickListener(clickListener);
        arrowRight.setOnClickListener(clickListener);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
