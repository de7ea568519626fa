package com.taptap.sdk.login;

/** Stand-in for the TapTap SDK 4.x access token (not served by a registry): key id and MAC key. */
public class AccessToken {
    private final String kid;
    private final String macKey;

    AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }
}
