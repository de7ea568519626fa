/*
 * Empty subclass under the wxapi package name WeChat expects; all behaviour comes from
 * BaseWeChatActivity.
 */
package com.nordavo.mdjl.an.wxapi;

import com.brirator.wechat.activity.BaseWeChatActivity;

public class WXEntryActivity extends BaseWeChatActivity {

}
