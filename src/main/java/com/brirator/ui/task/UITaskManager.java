/*
 * Listens on the SDK event bus for UI request events (invite code, phone verification code, phone
 * binding and guest account upgrade), copies each event's fields into a request bean through its
 * builder, and hands that bean to the matching task singleton. Registration happens in the
 * constructor, so the holder-created instance receives events only once getInstance has been
 * called. Every handler is subscribed with ThreadMode.MAIN, so EventBus delivers it on the Android
 * main thread whichever thread posted the event.
 */
package com.brirator.ui.task;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.ui.task.bindphone.BindPhoneTask;
import com.brirator.ui.task.bindphone.bean.BindPhoneReqData;
import com.brirator.ui.task.bindphone.event.BindPhoneEvent;
import com.brirator.ui.task.invitecode.InviteCodeTask;
import com.brirator.ui.task.invitecode.bean.InviteCodeReqData;
import com.brirator.ui.task.invitecode.event.InviteCodeEvent;
import com.brirator.ui.task.sentcode.SendCodeTask;
import com.brirator.ui.task.sentcode.bean.SendCodeReqData;
import com.brirator.ui.task.sentcode.event.SendCodeEvent;
import com.brirator.ui.task.upgradle.AccountUpgradleTask;
import com.brirator.ui.task.upgradle.bean.GuestUpgradeData;
import com.brirator.ui.task.upgradle.event.AccountUpgradeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UITaskManager {
    /**
     * Registers this instance with SdkEventManager; creating a second instance registers a second
     * subscriber, and each event would then be handled once per instance.
     */
    public UITaskManager() {
        SdkEventManager.register(this);
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, which
     * gives lazy, once-only creation without explicit locking.
     */
    private static class UITaskManagerHolder {
        public static final UITaskManager UITASKMANAGER = new UITaskManager();
    }

    public static UITaskManager getInstance() {
        return UITaskManagerHolder.UITASKMANAGER;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendInviteCode(InviteCodeEvent inviteCodeEvent) {
        InviteCodeReqData inviteCodeReqData = new InviteCodeReqData.Builder()
                .inviteCode(inviteCodeEvent.getInviteCode())
                .build();
        InviteCodeTask.getInstance().inviteCode(inviteCodeReqData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendCodeEvent(SendCodeEvent sendCodeEvent) {
        // Only PHONE_CODE_REQ events start a request; a SendCodeEvent with any other type is
        // silently ignored.
        if (sendCodeEvent.getEventType() == EventType.PHONE_CODE_REQ) {
            // The game id comes from the global BasicInfo singleton, not from the event.
            SendCodeReqData sendCodeReqData = new SendCodeReqData.Builder()
                    .setPhone(sendCodeEvent.getPhone())
                    .setType(sendCodeEvent.getType())
                    .setGameId(BasicInfo.getInstance().getGameId())
                    .build();
            SendCodeTask.getInstance().sendPhoneCode(sendCodeReqData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhoneEvent(BindPhoneEvent bindPhoneEvent) {
        // The platform id is turned into text by concatenation, e.g. id 3 becomes "3"; a null
        // account type throws NullPointerException here.
        BindPhoneReqData reqData = new BindPhoneReqData.Builder()
                .accountType(bindPhoneEvent.getAccountType().getPlatformId() + "")
                .authToken(bindPhoneEvent.getAuthToken())
                .phone(bindPhoneEvent.getPhone())
                .code(bindPhoneEvent.getCode())
                .platformUId(bindPhoneEvent.getPlatformUId())
                .build();
        // Phone and fragment are passed beside the bean so the task can attach them to the result
        // event it posts.
        BindPhoneTask.getInstance().bindPhone(reqData, bindPhoneEvent.getPhone(), bindPhoneEvent.getFragment());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guestUpgrade(AccountUpgradeEvent accountUpgradeEvent) {
        GuestUpgradeData guestUpgradeData = new GuestUpgradeData.Builder()
                .authToken(accountUpgradeEvent.getAuthToken())
                .accountName(accountUpgradeEvent.getAccountName())
                .code(accountUpgradeEvent.getCode())
                .platformUId(accountUpgradeEvent.getPlatformUId())
                .build();
        // The account name goes both into the bean and as its own argument, together with the flag
        // that controls the login-success callback.
        AccountUpgradleTask.getInstance().guestUpgrade(guestUpgradeData, accountUpgradeEvent.getPlatformDef(),
                accountUpgradeEvent.getAccountName(), accountUpgradeEvent.isAllowLoginSuccessCallback());
    }

}
