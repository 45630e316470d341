package com.obvoza.pospay.client.util;

import java.io.File;

/**
 * The merchant and terminal that requests are made for, and where their files are kept
 */
public interface PosPayContext {

    int getMerchantId();

    int getTerminalId();

    File getInstallHome();

    File getHome();

    String getId();

    /**
     * Replaces the placeholders of this context in the given string.
     */
    String prepareString(String s);
}
