/*
 * A row view that inflates an icon-plus-label layout into itself and fills it from the item_icon,
 * item_name and item_color XML attributes. It intercepts every touch, so the children never
 * receive one and the whole row acts as a single touch target.
 */
package com.brirator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

public class LeftIconButton extends PixelationLinearLayout {

    /**
     * This constructor skips init, so no child layout is inflated and no attributes are applied.
     */
    public LeftIconButton(Context context) {
        super(context);
    }

    public LeftIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lyview_lefticon, this, true);

        ImageView imageIcon = findViewById(R.id.login_item_icon);
        TextView textName = findViewById(R.id.login_item_name);

        // Index 0 maps to item_icon and index 1 to item_name, following the order of this array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.item_icon, R.attr.item_name});

        int resid = a.getResourceId(0, 0);
        if (resid != 0) {
            imageIcon.setImageResource(resid);
        }

        // item_name may be a string resource or a literal. The resource id is tried first, and
        // then the raw string is used.
        resid = a.getResourceId(1, 0);
        if (resid != 0) {
            textName.setText(resid);
        } else {
            String text = a.getString(1);
            if (text != null) {
                textName.setText(text);
            }
        }

        a.recycle();

        a = context.obtainStyledAttributes(attrs, new int[]{R.attr.item_color});
        // A color of 0 is treated as unset, and the code then parses the attribute as a string.
        // Color.parseColor throws IllegalArgumentException on a malformed string.
        int color = a.getColor(0, 0);
        if (color != 0) {
            textName.setTextColor(color);
        } else {
            String text = a.getString(0);
            if (text != null) {
                textName.setTextColor(Color.parseColor(text));
            }
        }

        a.recycle();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this layout's own onTouchEvent and keeps it from the
        // icon and label.
        return true;
    }

}
