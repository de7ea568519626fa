package com.nordavo.install_time_asset_pack;

public final class R {
    private R() {
    }
}
