package com.brirator.core.common.constant;

/**
 * SDK界面: the screens the game can open, with the name carried in intents to the SDK's activities.
 */
public enum UiViewAction {
    USER_LOGIN(0, "USER_LOGIN"),
    REAL_NAME(1, "REAL_NAME"),
    ACCOUNT_CENTER(2, "ACCOUNT_CENTER"),
    GUEST_UPGRADLE(3, "GUEST_UPGRADLE"),
    FINISH(4, "FINISH");

    private int actionValue;
    private String actionName;

    UiViewAction(int actionValue, String actionName) {
        this.actionValue = actionValue;
        this.actionName = actionName;
    }

    public int getActionValue() {
        return actionValue;
    }

    public String getActionName() {
        return actionName;
    }
}
