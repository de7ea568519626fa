package com.brirator.core.common.constant;

/**
 * Application and activity lifecycle moments carried by LifecycleEvent. Game activity events come
 * from the activity named by ContextUtil.GAMEACTIVITYCLAZZ, SDK activity events from any other.
 */
public enum LifecycleEventType {
    onApplicationCreate,
    onGameActivityCreate,
    onGameActivityStart,
    onGameActivityResume,
    onGameActivityStop,
    onGameActivityDestroy,
    onGameActivityResult,
    onGameActivityNewIntent,
    onGameActivityReStart,
    onGameActivityBackPressed,
    onGameWindowFocusChanged,
    onRequestPermissionsResult,
    onSdkActivityCreate,
    onSdkActivityStart,
    onSdkActivityStop,
    onSdkActivityDestroy,
    onSdkActivityResult,
    onSdkWindowFocusChanged
}
