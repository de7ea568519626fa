package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's result listener (not served by a registry). */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
