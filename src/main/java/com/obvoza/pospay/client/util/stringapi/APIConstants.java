/*
 * String and int constants for a string-based API: short service names in capitalized form, and
 * the parameter keys used in requests and responses. The service values differ from those in
 * ServiceNames, for example "Purchase" here versus "purchaseService" there. There is no entry here
 * for some ServiceNames services, such as closing the PED, ping or login. Parameter keys are
 * grouped under comments: request fields, response texts, formatted amounts, card and transaction
 * details, shift and forcing flags, receipt options, card tokens, initialization, versions and
 * tracks. The last three ints describe whether a tag is in use. As interface fields, all of them
 * are implicitly public, static and final.
 */
package com.obvoza.pospay.client.util.stringapi;

public interface APIConstants {
    // Service Names.
    public final static String OPEN_PED_SERVICE = "OpenPED";

    /**
     * Purchase, reversal and return operations; their values are capitalized words with no
     * "Service" suffix.
     */
    public final static String PURCHASE_SERVICE = "Purchase";
    public final static String PURCHASE_WITHCASHBACK_SERVICE = "PurchaseWithCashBack";
    public final static String MAN_REVERSAL_SERVICE = "ManReversal";
    public final static String RETURN_SERVICE = "Return";

    public final static String RECONCILIATION_SERVICE = "Reconciliation";

    public final static String REPORT_SERVICE = "Report";

    public final static String PREAUTH_SERVICE = "PreAuth";
    public final static String PREAUTH_ADJUST_SERVICE = "PreAuthAdjust";
    /**
     * The constant is named CLOSE_SERVICE but its value is "ClosePreAuth", which ties it to the
     * pre-authorisation group.
     */
    public final static String CLOSE_SERVICE = "ClosePreAuth";
    public final static String DELETE_PREAUTH_SERVICE = "DeletePreAuth";
    public final static String GET_PREAUTH_SERVICE = "GetPreAuth";
    
    public final static String DEPOSIT_SERVICE = "Deposit";
    public final static String BALANCE_SERVICE = "Balance";
    public final static String WITHDRAWAL_SERVICE = "Withdrawal";
    
    public final static String VERIFICATION_SERVICE = "Verification";
    public final static String ACTIVATION_SERVICE = "Activation";
    public final static String VOID_ACTIVATION_SERVICE = "VoidActivation";
    public final static String LATE_DEBIT_SERVICE = "LateDebit";
    public final static String LATE_CREDIT_SERVICE = "LateCredit";
    /**
     * Recurring payment card token operation, the only card-token service in this list.
     */
    public final static String RECURRING_PAYMENT_CARD_TOKEN_SERVICE = "RecurringPaymentCardToken";

    // REQUEST PARAMETERS
    public final static String PARAM_REQUEST_TYPE = "ReqType";
    /**
     * Request keys; values are capitalized names, which differ in spelling from the constant
     * names, e.g. PARAM_OPER_ID maps to "OperID".
     */
    public final static String PARAM_POS_REF = "PosRef";
    public final static String PARAM_OPER_ID = "OperID";
    public final static String PARAM_ORG_REQUEST_TYPE = "OrgReqType";
    public final static String PARAM_TOT_AMOUNT = "TotAmount";
    public final static String PARAM_CURRENCY = "Currency";
    public final static String PARAM_CASHBACK_AMOUNT = "CashBackAmount";
    public final static String PARAM_TIP_AMOUNT = "TipAmount";
    public final static String PARAM_SURCHARGE_AMOUNT = "SurchargeAmount";
    public final static String PARAM_VAT_AMOUNT = "VATAmount";
    public final static String PARAM_PPUI = "PPUI";
    public final static String PARAM_MAN_CARD_NO = "ManCardNo";
    /**
     * Keys for card details entered by hand and for referring back to an earlier authorisation.
     */
    public final static String PARAM_ORDER_ID = "OrderId";
    public final static String PARAM_CVC = "CVC";
    public final static String PARAM_EXPIRE_DATE_INP = "ExpireDateInp";
    public final static String PARAM_ORG_AUTH_CODE = "OrgAuthCode";
    /**
     * "Sel" keys pick a merchant and terminal other than the context's own.
     */
    public final static String PARAM_SEL_MERCHANT_ID = "SelMerchantID";
    public final static String PARAM_SEL_TERM_ID = "SelTermID";
    public final static String PARAM_PRE_AUTH_ID = "PreAuthId";
    public final static String PARAM_CARD_OWNER_ID = "CardOwnerID";

    /**
     * Keys from here on are extra request data, receipt handling and response fields such as code
     * and text variants L, S, P, R and S1 to S4.
     */
    public final static String  PARAM_REQ_EXTRA = "ReqExtra";
    public final static String  PARAM_RECEIPT_TYPE = "ReceiptType";
    public final static String  PARAM_RECEIPT_STATUS = "ReceiptStatus";
    public final static String  PARAM_RESPONSE_CODE = "ResponseCode";
    public final static String  PARAM_RESPONSE_TEXT_L = "ResponseTextL";
    public final static String  PARAM_RESPONSE_TEXT_S = "ResponseTextS";
    public final static String  PARAM_RESPONSE_TEXT_P = "ResponseTextP";
    public final static String  PARAM_RESPONSE_TEXT_R = "ResponseTextR";
    public final static String  PARAM_RESPONSE_TEXT_S1 = "ResponseTextS1";
    public final static String  PARAM_RESPONSE_TEXT_S2 = "ResponseTextS2";
    public final static String  PARAM_RESPONSE_TEXT_S3 = "ResponseTextS3";
    public final static String  PARAM_RESPONSE_TEXT_S4 = "ResponseTextS4";

    /**
     * The "F" suffix keys hold separate versions of the plain amount keys above, e.g. TotAmountF
     * alongside TotAmount.
     */
    public final static String  PARAM_CURRENCY_STR = "CurrencyStr";
    public final static String  PARAM_TOT_AMOUNT_F = "TotAmountF";
    public final static String  PARAM_CASHBACK_AMOUNT_F = "CashBackAmountF";
    public final static String  PARAM_TIP_AMOUNT_F = "TipAmountF";


    /**
     * Card, issuer, acquirer, merchant, terminal and timestamp fields of a transaction.
     */
    public final static String  PARAM_AUTH_REF = "AuthRef";
    public final static String  PARAM_CARD_ISS_NUMBER = "CardIssNumber";
    public final static String  PARAM_CARD_ISS_NAME = "CardIssName";
    public final static String  PARAM_CARD_NO = "CardNo";
    public final static String  PARAM_CARD_NO_SCREEN = "CardNoScreen";
    public final static String  PARAM_EXPIRE_DATE_PR = "ExpireDatePr";
    public final static String  PARAM_ACQUIRER_STR = "AcquirerStr";
    public final static String  PARAM_MERCHANT_ID = "MerchantId";
    public final static String  PARAM_TERM_ID = "TermId";
    public final static String  PARAM_TRANS_DATE_TIME = "TransDateTime";
    public final static String  PARAM_REPORT_TYPE = "ReportType";

    /**
     * Report selection keys and the response-side counterpart to PARAM_REQ_EXTRA.
     */
    public final static String  PARAM_ACQUIRER_ID = "AcquirerId";
    public final static String  PARAM_REPORT_PROFILE = "ReportProfile";
    public final static String  PARAM_RESP_EXTRA = "RespExtra";

    /**
     * Shift, forcing, session and shift report date range keys, plus receipt and loyalty options.
     */
    public final static String PARAM_SHIFTNUM = "ShiftNum";
    public final static String PARAM_FORCE_ONLINE = "ForceOnline";
    public final static String PARAM_FORCE_OFFLINE = "ForceOffline";
    public final static String PARAM_FORCE_SIGNATURE = "ForceSignature";
    public final static String PARAM_SESSION = "Session";
    public final static String PARAM_SHIFT_FROMDATE = "ShiftReportFromDate";
    public final static String PARAM_SHIFT_TODATE = "ShiftReportToDate";
    public final static String PARAM_PURCHASE_INSTRUMENT = "PurchaseInstrument";
    public final static String PARAM_AUTHORIZATION_CODE = "AuthorizationCode";
    public final static String PARAM_VAT_ON_RECEIPT = "VATOnReceipt";
    public final static String PARAM_LOYALTY_CARD_NO = "LoyaltyCardNo";

    //Additional Receipt Parameters
    public final static String PARAM_STAN = "StanOnReceipt";
    /**
     * Receipt option keys: each value ends in "OnReceipt", while the constant names drop that
     * suffix, as with PARAM_STAN and "StanOnReceipt".
     */
    public final static String PARAM_AID = "AidOnReceipt";
    public final static String PARAM_TVR = "TvrOnReceipt";
    public final static String PARAM_TSI = "TsiOnReceipt";
    public final static String PARAM_CRYPTOGRAM = "CryptogramOnReceipt";

    //Additional Receipt Field Parameters
    public final static String PARAM_EAN = "EAN";
    /**
     * Extra receipt field keys; the values match the constant suffixes exactly.
     */
    public final static String PARAM_ARN = "ARN";

    //Card token parameters
    public final static String PARAM_CARD_TOKEN = "CardToken";
    /**
     * Card token key and the flag marking a token as recurring.
     */
    public final static String PARAM_RECURRING = "Recurring";

    //Initialization parameters.
    public final static String PARAM_IP_MID = "InitParamMID";
    /**
     * Initialization settings; every value here starts with "InitParam".
     */
    public final static String PARAM_IP_TID = "InitParamTID";
    public final static String PARAM_IP_PASSWORD = "InitParamPassword";
    public final static String PARAM_IP_COM_PORT = "InitParamComPort";
    public final static String PARAM_IP_POLLING = "InitParamPolling";

    //Version parameters.
    public final static String PARAM_VERSION_PPCLIENT = "VersionPPClient";
    /**
     * Keys for reporting component versions; every value here starts with "Version".
     */
    public final static String PARAM_VERSION_NATIVE = "VersionNative";
    public final static String PARAM_VERSION_PPDRIVER = "VersionPPDriver";
    public final static String PARAM_VERSION_PP = "VersionPP";

    //Track Parameters
    public final static String PARAM_TRACK1 = "Track1";
    /**
     * Keys for the three card track values, numbered 1 to 3.
     */
    public final static String PARAM_TRACK2 = "Track2";
    public final static String PARAM_TRACK3 = "Track3";

    //Tag usage
    public final static int TAG_IS_NOT_IN_USE = 0;
    /**
     * Tag usage levels as ints: 0 not in use, 1 mandatory, 2 optional; callers compare against
     * these exact values.
     */
    public final static int TAG_IS_MANDATORY = 1;
    public final static int TAG_IS_OPTIONAL = 2;

}
