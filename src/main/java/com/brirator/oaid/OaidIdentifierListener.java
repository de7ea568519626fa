/*
 * Receives the identifier SDK's onSupport callback and forwards the OAID, or null when no supplier
 * arrives, to the OaidStatusCallback given at construction. A null callback makes the result
 * silently dropped.
 */
package com.brirator.oaid;

import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidIdentifierListener implements IIdentifierListener {

    private OaidStatusCallback statusCallback;

    public OaidIdentifierListener(OaidStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier != null) {
            String oaid = idSupplier.getOAID();
            Log.v("LyLog", "oaid_2.3.0 成功获取oaid：" + oaid);
            oaidResult(oaid);
        } else {
            Log.v("LyLog", "oaid_2.3.0 成功oaid失败");
            oaidResult(null);
        }
    }

    public void oaidResult(String oaid) {
        if (statusCallback != null) {
            statusCallback.resultOaid(oaid);
        }
    }
}
