/*
 * Checks under Robolectric that a LeftIconButton built from attribute values lays out its icon and
 * label scaled to the screen, with every expected size being a layout pixel value times the ratio
 * of the screen's shorter side to 1236.
 */
package com.brirator.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirator.widget.config.UIConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeftIconButtonTest {

    @Test
    public void aRowFromXmlIsScaledByTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeftIconButton row = new LeftIconButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.item_name, "QQ登录").addAttribute(R.attr.item_color, "#FF0000").build());
        activity.setContentView(row);
        // Running the main looper's pending work lets layout happen, so the icon's width and
        // height below are measured sizes.
        shadowOf(Looper.getMainLooper()).idle();

        // With a shorter side of 618 the ratio is 0.5, so the icon is expected at 32px, its margin
        // at 8px and the text at 16px.
        float pow = Math.min(UIConfig.getScreenWidth(activity), UIConfig.getScreenHeight(activity)) / 1236f;
        // lyview_lefticon: a 64px icon with a 16px right margin, and 32px text.
        ImageView icon = row.findViewById(R.id.login_item_icon);
        // The cast truncates the expected value: a ratio of 0.6 gives 38.4, which is expected as
        // 38.
        assertEquals((int) (64 * pow), icon.getWidth());
        assertEquals((int) (64 * pow), icon.getHeight());
        assertEquals((int) (16 * pow), ((ViewGroup.MarginLayoutParams) icon.getLayoutParams()).rightMargin);
        TextView name = row.findViewById(R.id.login_item_name);
        assertEquals("QQ登录", name.getText().toString());
        // A six-digit color string is read as opaque, so "#FF0000" becomes 0xFFFF0000.
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
        // Text size is a float and is not truncated, so it is compared within a 0.01 tolerance.
        assertEquals(32 * pow, name.getTextSize(), 0.01f);
    }
}
