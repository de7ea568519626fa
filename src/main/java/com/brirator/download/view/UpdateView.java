/*
 * Shows a download progress overlay on top of an activity's decor view. A single static view
 * reference is shared by every method. create removes any existing overlay, inflates a new one and
 * resets it to its "preparing" text. setProgress rewrites the size text, progress bar and speed
 * text, and removes the overlay itself once the download reaches exactly 100%. dismiss detaches
 * the overlay and clears the reference.
 */
package com.brirator.download.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.core.common.util.CommonUtil;
import com.brirator.ui.R;
import com.brirator.widget.PixelationProgressBar;
import com.brirator.widget.PixelationTextView;

public class UpdateView {

    /**
     * The overlay currently attached, or null when none is shown; setProgress does nothing while
     * it is null.
     */
    private static View updateDialog = null;

    public static void create(Activity activity) {
        // Removing first keeps a second create call from stacking two overlays on the decor view.
        dismiss();
        showView(activity, (ViewGroup) activity.getWindow().getDecorView());
        setProgress(0, 0, 0);
    }

    private static void showView(Context context, ViewGroup rootView) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        updateDialog = mInflater.inflate(R.layout.lyview_update, null, false);
        rootView.addView(updateDialog);
    }

    public static void setProgress(float download, float max, float speed) {
        if (updateDialog == null) {
            return;
        }
        double percent = 0;
        String downloadSize = "资源大小：准备中...  （" + "0%" + "）";
        String speedText = "";
        // A max of zero means the total is not known yet, so the "preparing" text, a 0% bar and an
        // empty speed are shown.
        if (max != 0) {
            percent = download / max * 100;
            // Only an exact 100 ends the download view; the overlay is removed and nothing else is
            // updated.
            if (percent == 100) {
                dismiss();
                return;
            }
            int i = 0;
            String[] units = {"B", "KB", "MB"};
            // Both values are scaled by the same factor until max fits its unit, stopping at MB.
            // For example, max 3,000,000 becomes 2929.7 KB and then 2.86 MB, so i ends at 2.
            while (max / 1024 > 1 && i + 1 < units.length) {
                download = download / 1024;
                max = max / 1024;
                i++;
            }
            downloadSize = String.format("资源大小：[%s/%s] （%s）", CommonUtil.getNumber(download) + units[i], CommonUtil.getNumber(max) + units[i], CommonUtil.getNumber(percent) + "%");
            speedText = formatSpeed(speed);
        }
        ((PixelationTextView) updateDialog.findViewById(R.id.update_size)).setText(downloadSize);
        ((PixelationProgressBar) updateDialog.findViewById(R.id.update_progress)).setProgress((int) percent);
        ((PixelationTextView) updateDialog.findViewById(R.id.update_speed)).setText("下载速度:" + speedText);
    }

    /**
     * Walks the units, dividing by 1024 while the value is 1024 or more. Below 100 it prints two
     * decimals, otherwise a truncated integer. For example, 2048 becomes "2.00kb/s" and 500
     * becomes "500byte/s".
     */
    private static String formatSpeed(float data) {
        String[] type = {"byte/s", "kb/s", "mb/s", "gb/s"};
        for (int i = 0; i < type.length; i++) {
            if (data < 100) {
                return String.format("%.2f", data) + type[i];
            } else if (data >= 100 && data < 1024) {
                return String.valueOf((int) data) + type[i];
            } else {
                // At the last unit the value is no longer divided, so anything still 1024 or more
                // falls through to the gb/s return below.
                if (i < type.length - 1) {
                    data /= 1024;
                }
            }
        }

        if (data < 100) {
            return String.format("%.2f", data) + type[type.length - 1];
        } else {
            return String.valueOf((int) data) + type[type.length - 1];
        }
    }

    public static void dismiss() {
        if (updateDialog != null) {
            ViewGroup viewGroup = (ViewGroup) updateDialog.getParent();
            viewGroup.removeView(updateDialog);
            updateDialog = null;
        }
    }
}
