package com.brirator.core.common.entity;

/**
 * Base of the server replies. The reply carries "timestamp" and "sign"; GsonUtil.fromJson checks
 * the sign against the reply and records the outcome here.
 */
public class SignAble {
    protected long timestamp;
    private transient boolean verified;

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * True only when the reply's sign matched its content (GsonUtil.fromJson).
     */
    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
