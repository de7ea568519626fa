/*
 * Base class for the fragments in this package, giving them shared helpers. It looks up resources
 * by name, hides the soft keyboard, turns HTML strings into styled text, copies text to the
 * clipboard, and opens a chat link that falls back to copying. A clipboard listener passes changed
 * text to the overridable pastValue hook; registerClipEvents must run before unRegisterClipEvents
 * can remove it. resetSizeWithPoint waits for the first layout pass, then widens a view's left or
 * right margin. Subclasses override pastValue and onBackPressed.
 */
package com.brirator.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.widget.PixelationImpl;

public class BaseFragment extends Fragment {

    private ClipboardManager mClipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener;
    /**
     * Time of the last clipboard change that was acted on. Because it is set in the constructor, a
     * clip change within one second of construction is ignored.
     */
    private long lastTimestamp;
    private boolean viewLocationHasChanged = false;



    public BaseFragment() {
        this.viewLocationHasChanged = false;
        this.lastTimestamp = System.currentTimeMillis();
    }

    protected int getLayout(String layoutName) {
        return ResourceUtil.findLayoutIdByName(layoutName);
    }

    protected int getViewId(String viewName) {
        return ResourceUtil.findViewIdByName(viewName);
    }

    /**
     * Hides the keyboard for whatever view currently has focus. Any exception is swallowed, such
     * as when no view has focus and getCurrentFocus returns null, so callers need not check first.
     */
    protected void dismissIIM() {
        try {
            InputMethodManager imm = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.isActive();
        } catch (Exception ex) {
        }
    }

    /**
     * Takes a string resource by name and parses its HTML markup in compact mode, so the caller
     * gets styled text.
     */
    protected Spanned getSpanText(String rId) {
        String rValue = ResourceUtil.findStringByName(rId);
        return Html.fromHtml(rValue
                ,Html.FROM_HTML_MODE_COMPACT

        );
    }

    protected void copyValue(String value) {
        ClipboardManager cm = (ClipboardManager)this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("LY_Label", value);
        cm.setPrimaryClip(clipData);
        // Shows a short fixed toast to confirm the copy.
        Toast.makeText(this.getActivity(), "文本已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a chat URI holding the given number. If no activity can handle it and startActivity
     * throws, the number is copied to the clipboard instead so the user can paste it by hand.
     */
    protected void openQQ(String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable tr) {
            this.copyValue(qq);
        }

    }

    /**
     * Needs an attached context. Changes are throttled: any change within 1000 ms of the last
     * accepted one is dropped. For example, with lastTimestamp at 5000, a change at 5600 is
     * ignored, while one at 6100 is handled and becomes the new timestamp.
     */
    public void registerClipEvents() {
        this.mClipboardManager = (ClipboardManager)this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        this.mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                String msg = "";
                long now = System.currentTimeMillis();
                if (now - BaseFragment.this.lastTimestamp > 1000L) {
                    BaseFragment.this.lastTimestamp = now;

                    try {
                        if (mClipboardManager.hasPrimaryClip() && mClipboardManager.getPrimaryClip().getItemCount() > 0) {
                            // The first item's text has every space removed, so "123 456" reaches
                            // pastValue as "123456". A clip with no text throws here; the error is
                            // printed and dropped.
                            msg = mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString().replace(" ", "");
                            BaseFragment.this.pastValue(msg);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }

                }
            }
        };
        mClipboardManager.addPrimaryClipChangedListener(this.mOnPrimaryClipChangedListener);
    }

    /**
     * Does nothing if registerClipEvents never ran, since both fields would still be null.
     */
    public void unRegisterClipEvents() {
        if (this.mClipboardManager != null && this.mOnPrimaryClipChangedListener != null) {
            this.mClipboardManager.removePrimaryClipChangedListener(this.mOnPrimaryClipChangedListener);
        }

    }

    /**
     * Hook for clipboard text; it does nothing here, and subclasses override it to use pasted
     * values.
     */
    public void pastValue(String value) {
    }

    /**
     * Default returns false; subclasses override it to return their own result.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * leftorrightView 调整边距的View
     * size 裁切的大小
     * viewId 需要变动的View的id
     * isLeft 是否是左边偏移
     */
    protected void resetSizeWithPoint(View leftorrightView, final int size, int viewId, final boolean isLeft) {
        final View curView = leftorrightView.findViewById(viewId);
        // 需要等待ui展示完毕后再设置
        curView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the margin is changed only
                // once. Otherwise each later layout pass would read the already widened margin and
                // widen it again.
                curView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.MarginLayoutParams curParam = (ViewGroup.MarginLayoutParams) curView.getLayoutParams();
                int margin = 0;
                if (isLeft) {
                    margin = getMarginSize(size, curParam.leftMargin);
                    if (curView instanceof PixelationImpl) {
                        ((PixelationImpl)curView).updateMargin(margin, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                    } else {
                        curParam.leftMargin = margin;
                    }
                } else {
                    margin = getMarginSize(size, curParam.rightMargin);
                    if (curView instanceof PixelationImpl) {
                        ((PixelationImpl) curView).updateMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, margin, Integer.MIN_VALUE);
                    } else {
                        curParam.rightMargin = margin;
                    }
                }
                // Sets the params again so the edited margin is laid out. PixelationImpl views get
                // the same call after updateMargin.
                curView.setLayoutParams(curParam);
                curView.postInvalidate();
            }
        });
    }

    /**
     * Keeps the margin if the cut size is at most half of it (integer division); otherwise returns
     * the size plus that half. With margin 40, a size of 15 keeps 40, and a size of 30 gives 30 +
     * 20 = 50. With margin 41, the half is 20.
     */
    private int getMarginSize(int size, int margin) {
        // 裁切的大小不超过原始边距的一半时保持原边距
        if (size <= (margin / 2)) {
            margin = margin;
        } else {
            margin = size + (margin / 2);
        }
        return margin;
    }

    interface CutoutChangeListener {
        void cutoutChange(int size);
    }
}
