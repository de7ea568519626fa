package com.taptap.sdk.login;

/** Stand-in for the TapTap SDK 4.x signed-in account (not served by a registry). */
public class TapTapAccount {
    private final AccessToken accessToken;

    TapTapAccount(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
