package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's id supplier (not served by a registry). */
public interface IdSupplier {
    String getOAID();
}
