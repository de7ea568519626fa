/*
 * Abstract phone-number input that also offers saved phones from UserPhoneData in a drop-down
 * list. Picking an entry shows UserPhoneData.getPhoneCiphertext(phone) in the field while keeping
 * the real number in selectedPhone, and getPhoneNumber prefers that number over the field text.
 * Focusing or tapping a field whose text contains "*" clears both, so the user starts over. A text
 * watcher calls the subclass's inputCompleted(true) once when the text reaches 11 characters and
 * inputCompleted(false) once when it leaves that length. Deleting an entry in the list removes it
 * from storage, and the arrow is hidden when no entries are left.
 */
package com.brirator.ui.compositewidget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brirator.ui.R;
import com.brirator.ui.data.UserPhoneData;
import com.brirator.widget.PixelationEditText;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationTextView;

import java.util.HashMap;

public abstract class PhoneNumberView {
    private View view;
    private Activity activity;
    private RelativeLayout phoneNumberBgView;
    private PixelationEditText phoneNumber;
    private PixelationImageView phoneArrow;
    /**
     * Real number of the entry picked from the list; it is null after typing by hand or after the
     * field is cleared.
     */
    private String selectedPhone = null;
    /**
     * Edge flag for the 11-character state, so inputCompleted fires once per change and not on
     * every keystroke.
     */
    private boolean isCompleted = false;
    /**
     * Set only while a list is shown; the dismiss listener resets it to null.
     */
    private PopupWindow popupWindow = null;
    /**
     * Rows still visible in the list; each close button lowers it by one.
     */
    int itemCount = 0;

    public PhoneNumberView(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        this.phoneNumberBgView = view.findViewById(R.id.phonenumber_bgview);
        this.phoneNumber = view.findViewById(R.id.phonenumber_content);
        this.phoneArrow = view.findViewById(R.id.phonenumber_more);
        this.phoneArrow.setVisibility(View.GONE);
        phoneNumberEvents();
        setArrowEvents();
        // The arrow is shown only when at least one saved phone exists.
        if (UserPhoneData.getPhonesMap().size() <= 0) {
            phoneArrow.setVisibility(View.GONE);
        } else {
            phoneArrow.setVisibility(View.VISIBLE);
        }
    }

    public void setBackground(int drawableId) {
        phoneNumberBgView.setBackgroundResource(drawableId);
    }

    private void phoneNumberEvents() {
        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, text containing "*" is cleared, so a masked entry is never
                // edited partly.
                if (hasFocus
                        && phoneNumber.getText() != null
                        && !TextUtils.isEmpty(phoneNumber.getText().toString())
                        && phoneNumber.getText().toString().contains("*")) {
                    selectedPhone = null;
                    phoneNumber.setText("");
                }
            }
        });
        phoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch also clears masked text, because focus-change does not fire again while
                // the field already has focus. Returning false lets the field handle the touch as
                // usual.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    if (phoneNumber.getText() != null
                            && !TextUtils.isEmpty(phoneNumber.getText().toString())
                            && phoneNumber.getText().toString().contains("*")) {
                        selectedPhone = null;
                        phoneNumber.setText("");
                    }
                }
                return false;
            }
        });
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s == null ? null : s.toString();
                // Exactly 11 characters counts as complete. Going from 10 to 11 characters hides
                // the keyboard and calls inputCompleted(true), going from 11 to 10 calls
                // inputCompleted(false), and any other length leaves the flag alone.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    dismissIIM();
                    if (!isCompleted) {
                        inputCompleted(true);
                        isCompleted = true;
                    }
                } else {
                    if (isCompleted) {
                        inputCompleted(false);
                        isCompleted = false;
                    }
                }
            }
        });
    }

    private void setArrowEvents() {
        phoneArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles the list: a second tap closes it, and otherwise the keyboard
                // is hidden before the list opens.
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismissPopupWindow();
                } else {
                    dismissIIM();
                    createPopupWindow(UserPhoneData.getPhonesMap());
                }
            }
        });
    }

    private class ItemClick implements View.OnClickListener {
        private String phone;

        public ItemClick(String phone) {
            this.phone = phone;
        }

        @Override
        public void onClick(View v) {
            selectedItem(this.phone);
            dismissPopupWindow();
        }
    }

    private void selectedItem(String phone) {
        // selectedPhone is set before setText, because setText runs the text watcher, which judges
        // the new masked text.
        selectedPhone = phone;
        this.phoneNumber.setText(UserPhoneData.getPhoneCiphertext(phone));
    }

    private void removeItem(String phone) {
        // Deleting the entry now shown also clears the field and the selection.
        if (phone != null && phone.equals(selectedPhone)) {
            selectedPhone = null;
            this.phoneNumber.setText("");
        }
        UserPhoneData.removePhone(phone);
    }

    public String getPhoneNumber() {
        // Returns the picked number first, then the typed text, and "" only if the field has no
        // text object.
        if (selectedPhone != null) {
            return selectedPhone;
        } else if (this.phoneNumber.getText() != null) {
            return this.phoneNumber.getText().toString();
        }
        return "";
    }

    private void dismissIIM() {
        // Hides the soft keyboard for the field's window; any exception is ignored.
        try {
            InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(this.phoneNumber.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            (((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))).isActive();
        } catch (Exception e) {

        }
    }

    /**
     * 显示弹出菜单
     */
    private void createPopupWindow(HashMap<String, Long> phones) {
        // Builds a list only when none is showing, so repeated calls never stack two lists.
        if (popupWindow == null || !popupWindow.isShowing()) {
            phoneArrow.setImageResource(R.drawable.ly_png_uparrow);
            popupWindow = createPopView(phones);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            // This overrides the focusable value true passed in createPopView, so the list does
            // not take input focus away from the field. The list opens 20 pixels below the whole
            // view.
            popupWindow.setFocusable(false);
            popupWindow.showAsDropDown(this.view, 0, 20);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    phoneArrow.setImageResource(R.drawable.ly_png_downarrow);
                    popupWindow = null;
                }
            });
        }
    }

    private PopupWindow createPopView(HashMap<String, Long> phones) {

        // Rows scale the field height by 147/127, multiplying before dividing to keep integer
        // precision: a field of 127 px gives 147 px, and one of 100 px gives 14700/127 = 115 px.
        int itemHeight = 147 * this.phoneNumber.getHeight() / 127;
        int itemWidth = this.view.getWidth();
        LinearLayout popPhoneLayout = new LinearLayout(activity);
        popPhoneLayout.setOrientation(LinearLayout.VERTICAL);
        popPhoneLayout.setBackgroundResource(R.drawable.ly_circular_grey);
        // The count is reset because a new list is built each time it opens.
        itemCount = 0;
        // One row per saved phone, in HashMap key order, which is not sorted by login time.
        for (final String phone : phones.keySet()) {
            final View itemPhone = LayoutInflater.from(activity).inflate(R.layout.ly_popwindow_phonenumber, null);
            itemPhone.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            ((PixelationTextView) itemPhone.findViewById(R.id.popwindow_item_phone)).setText(UserPhoneData.getPhoneCiphertext(phone));
            ((PixelationTextView) itemPhone.findViewById(R.id.popwindow_item_time)).setText("上次登录     " + UserPhoneData.getFormatTime(phones.get(phone)));
            // Picking works from the row and each of its children, so any tap on the row selects
            // that phone.
            itemPhone.setOnClickListener(new ItemClick(phone));
            itemPhone.findViewById(R.id.popwindow_item).setOnClickListener(new ItemClick(phone));
            itemPhone.findViewById(R.id.popwindow_item_phone).setOnClickListener(new ItemClick(phone));
            itemPhone.findViewById(R.id.popwindow_item_time).setOnClickListener(new ItemClick(phone));
            itemPhone.findViewById(R.id.popwindow_item_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing a row hides it rather than removing it, and itemCount tracks the
                    // rest. When the last one goes, the list is closed and the arrow is hidden.
                    itemPhone.setVisibility(View.GONE);
                    itemCount--;
                    removeItem(phone);
                    if (itemCount <= 0) {
                        dismissPopupWindow();
                        phoneArrow.setVisibility(View.GONE);
                    }
                }
            });
            popPhoneLayout.addView(itemPhone);
            itemCount++;
        }
        // The layout is sized to every row, including any later hidden, while the window itself
        // wraps its content.
        popPhoneLayout.setLayoutParams(new ViewGroup.LayoutParams(this.view.getWidth(), itemHeight * itemCount));
        return new PopupWindow(popPhoneLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * 关闭下拉窗口
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called with true when the field reaches 11 characters and with false when it leaves that
     * length, only on each change.
     */
    public abstract void inputCompleted(boolean isCompleted);
}
