package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's error (not served by a registry): a code and a description. */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return getMessage() + " (错误码:" + errorCode + ")";
    }
}
