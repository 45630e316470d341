package com.obvoza.pospay.client.util;

import java.util.Iterator;

/**
 * Holds the contexts of several terminals, one of them current. As a {@link PosPayContext} it
 * stands for the current one.
 */
public interface PosPayContextHolder extends PosPayContext {

    PosPayContext getContext(int merchantId, int terminalId);

    PosPayContext addContext(int merchantId, int terminalId);

    /**
     * @return <code>false</code> if there is no such context
     */
    boolean setCurrentContext(int merchantId, int terminalId);

    PosPayContext getCurrentContext();

    Iterator iterator();

    int size();
}
