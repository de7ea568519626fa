package com.brirator.oaid;

/**
 * The outcome of OaidApi.initOaid. otherStatus means the result is still to come through
 * resultOaid; a null oaid is a failure.
 */
public interface OaidStatusCallback {
    void pemError();

    void resultOaid(String oaid);

    void otherStatus();
}
