package com.brirator.core.common.util.permission;

/**
 * The game's callback for a runtime permission request.
 */
public interface PermissionListener {
    void requestPermissionResult(boolean granted);
}
