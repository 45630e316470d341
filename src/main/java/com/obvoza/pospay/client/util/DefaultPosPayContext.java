/*
 * Holds a merchant id, a terminal id and an install directory, and derives the per-terminal home
 * directory, an id label and placeholder substitution from them. Each getter reads the current
 * field values, so the setters can change the result of later calls. Ids that are never set stay
 * 0.
 */
package com.obvoza.pospay.client.util;

import java.io.File;

public class DefaultPosPayContext implements PosPayContext {

    private int merchantId;

    private int terminalId;

    private File installHome;

    /**
     * Should only be used when merchant id and terminal id is set manually.
     */
    public DefaultPosPayContext() {
    }

    /**
     * Ids stay 0 here, so getHome and getId use 0 until the setters are called.
     */
    public DefaultPosPayContext(File installHome) {
        setInstallHome(installHome);
    }

    public DefaultPosPayContext(int merchantId, int terminalId) {
        setMerchantId(merchantId);
        setTerminalId(terminalId);
    }

    public DefaultPosPayContext(int merchantId, int terminalId, File installHome) {
        setMerchantId(merchantId);
        setTerminalId(terminalId);
        setInstallHome(installHome);
    }

    @Override
    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    @Override
    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public void setInstallHome(File installHome) {
        this.installHome = installHome;
    }

    @Override
    public File getInstallHome() {
        return installHome;
    }

    @Override
    public File getHome() {
        // For installHome /opt/pp, merchant 12 and terminal 3 this gives /opt/pp/mm_12_3; with a
        // null installHome, File treats the child alone as a relative path, mm_12_3.
        return new File(installHome, "mm_" + getMerchantId() + "_" + getTerminalId());
    }

    @Override
    public String getId() {
        // Merchant 12 and terminal 3 give "[12-3]".
        return "[" + getMerchantId() + "-" + getTerminalId() + "]";
    }

    /**
     * Replaces the $(merchantId), $(terminalId), $(home) and $(installHome) placeholders in the given string.
     */
    @Override
    public String prepareString(String s) {
        // replaceAll treats the pattern as a regex, which is why "$", "(" and ")" are escaped; for
        // merchant 12, "id=$(merchantId)" becomes "id=12".
        s = s.replaceAll("\\$\\(merchantId\\)", escape(String.valueOf(getMerchantId())));
        s = s.replaceAll("\\$\\(terminalId\\)", escape(String.valueOf(getTerminalId())));
        s = s.replaceAll("\\$\\(home\\)", escape(String.valueOf(getHome())));
        s = s.replaceAll("\\$\\(installHome\\)", escape(String.valueOf(getInstallHome())));
        return s;
    }

    /**
     * Turns each backslash into "/", so "C:\pp" becomes "C:/pp"; this also keeps the value from
     * being read as an escape in a replaceAll replacement.
     */
    private String escape(String s) {
        if (s.indexOf('\\') == -1) {
            return s;
        }

        // Should be cross platform
        return s.replaceAll("\\\\", "/");
    }

}
