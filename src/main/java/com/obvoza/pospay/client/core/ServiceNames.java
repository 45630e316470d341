/*
 * String constants naming the operations the pospay service offers, grouped by area: PED open and
 * close, purchases and returns, account movements, reversal, reconciliation, reports, card tokens,
 * pre-authorisations, receipts, merchant data, pending requests, activation and late debit or
 * credit, properties and TMS updates. As interface fields they are implicitly public, static and
 * final, so they can be referenced without an instance or inherited by implementing classes.
 */
package com.obvoza.pospay.client.core;

public interface ServiceNames {
    /**
     * Values are camelCase and, except SEND_OFFLINES_SERVICE, end in "Service"; the constant names
     * use upper-case words.
     */
    public final static String OPEN_PED_SERVICE = "openPEDService";
    public final static String CLOSE_PED_SERVICE = "closePEDService";
    
    public final static String PURCHASE_SERVICE = "purchaseService";
    public final static String PURCHASE_WITH_CASHBACK_SERVICE = "purchaseWithCashBackService";
    public final static String RETURN_SERVICE = "returnService";

    public final static String BALANCE_SERVICE = "balanceService";
    public final static String DEPOSIT_SERVICE = "depositService";
    public final static String WITHDRAWAL_SERVICE = "withdrawalService";
    
    public final static String MANUAL_REVERSAL_SERVICE = "manualReversalService";
    
    public final static String RECONCILIATION_SERVICE = "reconciliationService";
    
    public final static String REPORT_SERVICE = "reportService";    
    
    public final static String CARD_INFO_SERVICE = "cardInfoService";
    public final static String CARD_TOKEN_SERVICE = "cardTokenService";
    public final static String STOP_CARD_TOKEN_SERVICE = "stopCardTokenService";
    
    public final static String PING_SERVICE = "pingService";
    
    /**
     * Pre-authorisation lifecycle: create, adjust, close online or offline, delete and look up.
     */
    public final static String PREAUTH_SERVICE = "preAuthService";
    public final static String PREAUTH_ADJUST_SERVICE = "preAuthAdjustService";
    public final static String CLOSE_SERVICE = "closeService";
    public final static String OFFLINE_CLOSE_SERVICE = "offlineCloseService";
    public final static String DELETE_PREAUTH_SERVICE = "deletePreAuthService";
    public final static String GET_PREAUTH_SERVICE = "getPreAuthService";
    
    public final static String LOGIN_SERVICE = "loginService";
    
    public final static String RECEIPT_SERVICE = "receiptService";

    public final static String MERCHANT_INFORMATION_SERVICE = "merchantInformationService";
    
    public final static String PENDING_REQUEST_SERVICE = "pendingRequestService";
    public final static String FLUSH_SERVICE = "flushService";
    
    /**
     * Each value here is distinct from every other constant in this interface.
     */
    public final static String CASH_SERVICE = "cashService";
    public final static String VERIFICATION_SERVICE = "verificationService";
    public final static String ACTIVATION_SERVICE = "activationService";
    public final static String LATE_DEBIT_SERVICE = "lateDebitService";
    public final static String LATE_CREDIT_SERVICE = "lateCreditService";
    public final static String VOID_ACTIVATION_SERVICE = "voidActivationService";
    
    public final static String GET_PROPERTIES_SERVICE = "getPropertiesService";
    public final static String TMS_UPDATE_SERVICE = "tmsUpdateService";
    
    
    /**
     * Unlike its neighbours, the value is "sendOfflines" with no "Service" suffix, so it cannot be
     * derived from the constant name.
     */
    public final static String SEND_OFFLINES_SERVICE = "sendOfflines";
    public final static String RECURRING_PAYMENT_CARD_TOKEN_SERVICE = "recurringPaymentCardTokenService";

}
