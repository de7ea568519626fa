/*
 * Keeps one full-screen share panel that sits on top of the given activity's decor view, with a
 * single click listener for all its buttons. createView removes any earlier panel, then builds a
 * clickable overlay, inflates the share layout into it and sets which buttons are visible. One
 * package-name suffix shows a single channel button. Otherwise the usual channel set is shown, and
 * the Tap button is hidden again when ShareManager does not allow Tap sharing. dismiss detaches
 * the overlay and drops both references.
 */
package com.brirator.share.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirator.share.R;
import com.brirator.share.ShareManager;
import com.brirator.widget.PixelationImageView;

public class LyShareView {

    /**
     * Created on the first getInstance call and reused after that; it holds only the current
     * overlay and activity.
     */
    private static LyShareView view = null;


    public static LyShareView getInstance() {
        if (view == null) {
            view = new LyShareView();
        }
        return view;
    }

    private LyShareView() {

    }

    private RelativeLayout relativeLayout;
    private Activity activity;

    public void createView(Activity activity, View.OnClickListener clickListener) {
        // dismiss always sets relativeLayout to null, so the build block below runs on every call
        // and the old overlay is gone first.
        dismiss();
        this.activity = activity;
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            // Making the full-screen overlay clickable makes it consume touches, so taps do not
            // fall through to the game view underneath.
            relativeLayout.setClickable(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(layoutParams);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(relativeLayout);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(R.layout.lyview_share, null, false);
            PixelationImageView backView = v.findViewById(R.id.lyshare_back);
            // Packages ending with this suffix get only the one channel button; all others get the
            // full set with that button hidden.
            if (activity.getPackageName().endsWith(".bilibili")) {
                v.findViewById(R.id.lyshare_wb).setVisibility(View.GONE);
                v.findViewById(R.id.lyshare_qq).setVisibility(View.GONE);
                v.findViewById(R.id.lyshare_qz).setVisibility(View.GONE);
                v.findViewById(R.id.lyshare_wechat).setVisibility(View.GONE);
                v.findViewById(R.id.lyshare_circle).setVisibility(View.GONE);
                v.findViewById(R.id.lyshare_tap).setVisibility(View.GONE);
                v.findViewById(R.id.lyshare_bili).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.lyshare_wb).setVisibility(View.VISIBLE);
                v.findViewById(R.id.lyshare_qq).setVisibility(View.VISIBLE);
                v.findViewById(R.id.lyshare_qz).setVisibility(View.VISIBLE);
                v.findViewById(R.id.lyshare_wechat).setVisibility(View.VISIBLE);
                v.findViewById(R.id.lyshare_circle).setVisibility(View.VISIBLE);
                v.findViewById(R.id.lyshare_tap).setVisibility(View.VISIBLE);
                v.findViewById(R.id.lyshare_bili).setVisibility(View.GONE);
            }

            // This check comes after the branch, so the Tap button stays hidden whenever Tap
            // sharing is off or init has not run, whatever the package name.
            if (!ShareManager.getInstance().isAllowTapShare()) {
                v.findViewById(R.id.lyshare_tap).setVisibility(View.GONE);
            }

            // All buttons share one listener, and ShareManager tells them apart by each view's
            // tag.
            v.findViewById(R.id.lyshare_back).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_center).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_save).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_savetxt).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_saveimg).setOnClickListener(clickListener);

            v.findViewById(R.id.lyshare_wb).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_qq).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_qz).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_wechat).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_circle).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_tap).setOnClickListener(clickListener);
            v.findViewById(R.id.lyshare_bili).setOnClickListener(clickListener);
            relativeLayout.addView(v);
        }

    }

    public void backClick() {
    }

    /**
     * The overlay is removed only when both references exist, but both are cleared every time, so
     * calling this with nothing shown does nothing.
     */
    public void dismiss() {
        if (activity != null && relativeLayout != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(relativeLayout);
        }
        relativeLayout = null;
        activity = null;
    }


}
