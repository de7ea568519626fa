package com.taptap.sdk.kit.internal.exception;

/** Stand-in for the TapTap SDK 4.x error type (not served by a registry). */
public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
