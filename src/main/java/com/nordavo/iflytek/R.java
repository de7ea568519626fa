package com.nordavo.iflytek;

public final class R {
    private R() {
    }
}
