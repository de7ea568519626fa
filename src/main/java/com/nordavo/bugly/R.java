package com.nordavo.bugly;

public final class R {
    private R() {
    }
}
