/*
 * Activation code screen. The submit button turns active only while the input is exactly eight
 * characters long. A submit sends the code to FragEventBridge.requestActCode along with the
 * activity, and back presses are reported as handled.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.ui.R;
import com.brirator.ui.entrace.FragEventBridge;
import com.brirator.widget.PixelationEditText;
import com.brirator.widget.PixelationTextView;
import com.brirator.widget.toast.LyToast;

public class FragActCode extends BaseFragment {
    private PixelationEditText actCode;
    private PixelationTextView sendCode;
    View view;

    public FragActCode() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lyfrag_actcode, container, false);
        this.actCode = view.findViewById(R.id.actcode_code);
        this.sendCode = view.findViewById(R.id.actcode_submit);
        this.initClick();
        return this.view;
    }

    private void initClick() {
        this.actCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 激活码长度为 8 时才允许提交
                if (editable != null && editable.length() == 8) {
                    dismissIIM();
                    sendCode.setClickable(true);
                    sendCode.setBackgroundResource(R.drawable.ly_button_orangeripple);
                    sendCode.setOnClickListener(submitClick);
                } else {
                    sendCode.setClickable(false);
                    sendCode.setBackgroundResource(R.drawable.ly_button_lightorange);
                    sendCode.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * An empty code shows a long toast whose text is looked up by resource name; otherwise the
     * code goes to the bridge.
     */
    private View.OnClickListener submitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissIIM();
            String code = actCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                LyToast.showLongTimeToast(getActivity(), ResourceUtil.findStringByName("toast_actcode_nofoundcode"));
                return;
            }
            FragEventBridge.getInstance().requestActCode(getActivity(), code);
        }
    };

    /**
     * Returns true, unlike the base default of false.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
