/*
 * Account center screen. It reads the login platform from shared preferences to build the label
 * for the switch-account row, sets each row's status text and color from the fragment arguments,
 * and shows up to two customer-service contacts that can be copied by tapping. Logging out posts a
 * logout event; the bind-phone, key-login and cancellation rows open other fragments through
 * LyAccountCenterActivity, passing on the same arguments. init must run before initListener,
 * because the listeners use the views it finds and the tag it sets on the bind-phone row.
 */
package com.brirator.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.task.thirdlogin.event.SdkAccountEvent;
import com.brirator.ui.R;
import com.brirator.ui.UILoginManager;
import com.brirator.ui.UIManager;
import com.brirator.ui.compositewidget.AccountCenterItemView;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationTextView;

import java.util.Map;

public class FragAccountCenter extends BaseFragment {
    private PixelationImageView close;
    private AccountCenterItemView changeLogin;
    private AccountCenterItemView bindphone;
    private AccountCenterItemView realname;
    private AccountCenterItemView keylogin;
    private AccountCenterItemView cancellation;
    private PixelationTextView customer1;
    private String customer1Value;
    private PixelationTextView customer2;
    private String customer2Value;
    private View view;
    /**
     * Dark gray marks neutral or unfinished status text; navy blue marks finished status and
     * action rows.
     */
    int colorDarkGray = Color.rgb(109, 110, 115);
    int colorNavyBlue = Color.rgb(0, 55, 129);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lyfrag_accountcenter, container, false);
        this.init();
        this.initListener();
        return view;
    }

    private void init() {
        PlatformDef platformDef = PlatformDef.getPlatformDefByName(SharedPreferencesUtils.getString("LOGIN_SP_PLATFORMID"));
        // Stays empty for any platform not matched below, so the row shows no name.
        String name = "";
        if (platformDef == PlatformDef.PHONE) {
            name = SharedPreferencesUtils.getString("LOGIN_SP_PHONENUMBER");
            // Masks the middle of the stored number, so "12345678901" becomes "123****8901". A
            // stored value shorter than 11 characters throws StringIndexOutOfBoundsException.
            name = name.substring(0, 3) + "****" + name.substring(7, 11);
        } else if (platformDef == PlatformDef.QQ) {
            name = "QQ用户";
        } else if (platformDef == PlatformDef.WECHAT) {
            name = "微信用户";
        } else if (platformDef == PlatformDef.TOKIT) {
            name = "抖音用户";
        } else if (platformDef == PlatformDef.TAPTAP) {
            name = "TapTap用户";
        }

        close = view.findViewById(R.id.accountcenter_close);
        changeLogin = new AccountCenterItemView(getActivity(),view.findViewById(R.id.changeLogin));
        bindphone = new AccountCenterItemView(getActivity(),view.findViewById(R.id.bindphone));
        realname = new AccountCenterItemView(getActivity(),view.findViewById(R.id.realname));
        keylogin = new AccountCenterItemView(getActivity(),view.findViewById(R.id.keylogin));
        cancellation = new AccountCenterItemView(getActivity(),view.findViewById(R.id.cancellation));
        changeLogin.init(R.drawable.ly_icon_changeaccount, "切换账号", name, colorDarkGray);
        // getArguments must not be null; a missing key reads as false.
        boolean isBindPhone = getArguments().getBoolean("bindPhone");
        if (isBindPhone) {
            bindphone.init(R.drawable.ly_icon_bindphone, "绑定手机", "已绑定", colorNavyBlue);
            // The tag records the bind state, and initListener reads it to decide whether this row
            // gets a click handler.
            bindphone.setTag("true");
        } else {
            bindphone.init(R.drawable.ly_icon_bindphone, "绑定手机", "未绑定", colorDarkGray);
            bindphone.setTag("false");
        }
        boolean isRealName = getArguments().getBoolean("isRealName");
        realname.init(R.drawable.ly_icon_realname, "实名信息", isRealName ? "已认证" : "未认证", isRealName ? colorNavyBlue : colorDarkGray);
        keylogin.init(R.drawable.ly_icon_keylogin, "登录秘钥", "", colorNavyBlue);
        // The key-login row is shown only when the allowTmpUser argument is true, and it defaults
        // to false.
        if (getArguments().getBoolean("allowTmpUser", false)) {
            keylogin.setVisibility(View.VISIBLE);
        } else {
            keylogin.setVisibility(View.GONE);
        }
        cancellation.init(R.drawable.ly_icon_cancellation, "注销账号", "", colorNavyBlue);

        customer1 = view.findViewById(R.id.customer1);
        customer2 = view.findViewById(R.id.customer2);
        customer1.setVisibility(View.GONE);
        customer2.setVisibility(View.GONE);

        // The first two entries, in the map's own iteration order, fill the two contact rows, and
        // any others are skipped. An empty map leaves both rows hidden and both stored values
        // null.
        Map<String, String> customer = UILoginManager.getInstance().customer;
        // 渲染客服信息
        int count = 0;
        for (String key : customer.keySet()) {
            if (count == 0) {
                customer1Value = customer.get(key);
                customer1.setText(key + " :  " + customer1Value);
                customer1.setVisibility(View.VISIBLE);
            } else if (count == 1) {
                customer2Value = customer.get(key);
                customer2.setText(key + " :  " + customer2Value);
                customer2.setVisibility(View.VISIBLE);
            } else {
                break;
            }
            count++;
        }
    }

    private void initListener() {
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().onBackPressed();
            }
        });
        this.customer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               copyValue(customer1Value);
            }
        });
        this.customer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyValue(customer2Value);
            }
        });
        this.changeLogin.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a logout request carrying the game activity and the stored platform. The
                // host's logout flag is set before onBackPressed so it is already in place when
                // back handling runs.
                SdkAccountEvent event = new SdkAccountEvent(EventType.LOGOUT_REQ);
                event.setCurrentActivity(ContextUtil.getGameActivity());
                event.setPlatformDef(PlatformDef.getPlatformDefByName(SharedPreferencesUtils.getString("LOGIN_SP_PLATFORMID")));
                SdkEventManager.postEvent(event);
                ((LyAccountCenterActivity) getActivity()).setIsLogout(true);
                getActivity().onBackPressed();
            }
        });

        // 如果已经绑定手机，则不设置点击事件
        if (bindphone.getTag().toString().equals("false")) {
            this.bindphone.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!UIManager.getInstance().isBindPhone()) {
                        startFragment(new FragBindPhone(), getArguments());
                    }
                }
            });
        }
        this.keylogin.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new FragKeyLogin(), getArguments());
            }
        });
        this.cancellation.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new FragCancellation(), getArguments());
            }
        });
    }

    /**
     * The host must be LyAccountCenterActivity; any other activity causes a ClassCastException.
     */
    public void startFragment(BaseFragment fragment, Bundle args) {
        ((LyAccountCenterActivity) getActivity()).startFragment(fragment, args);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
