/*
 * Carries the arguments of a terminal report request as bean properties, which go out as JSON
 * fields like every JSONData subclass. The constructor takes the merchant id third and stores it
 * through the inherited setMerchantId, so the terminal id stays 0 unless set later.
 */
package com.obvoza.pospay.client.api.util;

import com.pos.pospayinterface.util.PosPayRequest;

/**
 * A request for a report of the terminal
 */
public class ReportRequest extends PosPayRequest {

    private int profileNumber;

    private int reportType;

    private int reportNumber;

    /**
     * Both dates are kept as the strings given; nothing here parses or checks their format.
     */
    private String fromDate;

    private String toDate;

    /**
     * The parameter order (profile, type, merchant, number, from, to) differs from the field
     * order, so callers must match positions, not field names.
     */
    public ReportRequest(int profileNumber, int reportType, int merchantId, int reportNumber, String fromDate, String toDate) {
        setMerchantId(merchantId);
        this.profileNumber = profileNumber;
        this.reportType = reportType;
        this.reportNumber = reportNumber;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public int getProfileNumber() {
        return profileNumber;
    }

    public void setProfileNumber(int profileNumber) {
        this.profileNumber = profileNumber;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(int reportNumber) {
        this.reportNumber = reportNumber;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
