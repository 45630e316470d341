/*
 * Parses a semicolon-separated Key=Value command into a map. It builds a FinancialRequest, or a
 * PreAuthRequest or RecurringRequest where the type needs one, from the known keys. It then
 * dispatches on the request type to the matching IPosPayClient method and returns that method's
 * result. Missing or non-numeric values fall back to 0 through NumberUtils, and missing strings
 * stay null. The helper keeps no state besides its logger.
 */
package com.obvoza.pospay.client.util.stringapi;

import com.pos.pospayinterface.IPosPayClient;
import com.pos.pospayinterface.IPosPayEventListener;
import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.PreAuthRequest;
import com.pos.pospayinterface.util.RecurringRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns a string request into a call of the client. The request is <code>Key=Value</code> pairs
 * separated by <code>;</code>, with the keys and request types of {@link APIConstants}, for
 * example <code>ReqType=Purchase;TotAmount=1250;ARN=A77</code>.
 */
public class APIRequestHelper implements APIConstants {
    final static Logger LOG = LoggerFactory.getLogger(APIRequestHelper.class);

    /**
     * @return what the client call returns, or -1 for a missing or unknown request type
     */
    public long callRequestService(IPosPayClient client, int profileNumber, String requestCommand, IPosPayEventListener l) {
        Map<String, String> params = new HashMap<String, String>();
        // Pairs without '=', or starting with '=', are dropped because equals must be above 0.
        // Only the first '=' splits, so "ARN=a=b" maps ARN to "a=b", and a repeated key keeps its
        // last value.
        for (String pair : requestCommand.split(";")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        // Key lookup is case-sensitive, so "reqtype=Purchase" counts as having no type and returns
        // -1.
        String type = params.get(PARAM_REQUEST_TYPE);
        if (type == null) {
            LOG.error("No " + PARAM_REQUEST_TYPE + " in request: " + requestCommand);
            return -1;
        }
        // The plain FinancialRequest is built before the switch, but the pre-auth and recurring
        // cases ignore it and fill their own subclass.
        FinancialRequest request = fill(new FinancialRequest(), params);
        switch (type) {
        case OPEN_PED_SERVICE:
            return client.openPED(profileNumber, request, l);
        case PURCHASE_SERVICE:
        // Purchase and late debit reach the same client call; the tests expect a non-empty ARN, as
        // in ReqType=Purchase;ARN=A77, to be sent to lateDebitService.
        case LATE_DEBIT_SERVICE:
            return client.purchase(profileNumber, request, l);
        case PURCHASE_WITHCASHBACK_SERVICE:
            return client.purchaseWithCashback(profileNumber, request, l);
        case RETURN_SERVICE:
        case LATE_CREDIT_SERVICE:
            return client.returnOfGoods(profileNumber, request, l);
        case MAN_REVERSAL_SERVICE:
            return client.reverseTransaction(profileNumber, request, l);
        case RECONCILIATION_SERVICE:
            return client.reconciliation(profileNumber, request, l);
        case REPORT_SERVICE:
            // Report arguments come from their own keys: AcquirerId becomes the merchant id and
            // ShiftNum the report number. For example, ReportType=4;AcquirerId=8;ShiftNum=2 sends
            // reportType 4, merchantId 8 and reportNumber 2, and absent dates pass as null.
            return client.requestReport(profileNumber, NumberUtils.toInt(params.get(PARAM_REPORT_TYPE)),
                    NumberUtils.toInt(params.get(PARAM_ACQUIRER_ID)), NumberUtils.toInt(params.get(PARAM_SHIFTNUM)),
                    params.get(PARAM_SHIFT_FROMDATE), params.get(PARAM_SHIFT_TODATE), request, l);
        case PREAUTH_SERVICE:
            return client.preAuth(profileNumber, request, l);
        case PREAUTH_ADJUST_SERVICE:
            return client.preAuthAdjust(profileNumber, fill(new PreAuthRequest(), params), l);
        case CLOSE_SERVICE:
            return client.closePreAuth(profileNumber, fill(new PreAuthRequest(), params), l);
        case DELETE_PREAUTH_SERVICE:
            return client.deletePreAuth(profileNumber, fill(new PreAuthRequest(), params), l);
        case GET_PREAUTH_SERVICE:
            return client.getPreAuth(profileNumber, fill(new PreAuthRequest(), params), l);
        case DEPOSIT_SERVICE:
            return client.deposit(profileNumber, request, l);
        case BALANCE_SERVICE:
            return client.balance(profileNumber, request, l);
        case WITHDRAWAL_SERVICE:
            return client.withdrawal(profileNumber, request, l);
        case VERIFICATION_SERVICE:
            return client.verification(profileNumber, request, l);
        case ACTIVATION_SERVICE:
            return client.activation(profileNumber, request, l);
        case VOID_ACTIVATION_SERVICE:
            return client.voidActivation(profileNumber, request, l);
        case RECURRING_PAYMENT_CARD_TOKEN_SERVICE:
            return client.recurrring(profileNumber, fill(new RecurringRequest(), params), l);
        // Any type outside the switch, such as Refund, is logged and returns -1 without calling
        // the client.
        default:
            LOG.error("Unknown " + PARAM_REQUEST_TYPE + ": " + type);
            return -1;
        }
    }

    /**
     * Fills the fields shared by all financial requests. NumberUtils turns a missing or bad number
     * into 0, so TotAmount=abc gives 0, and ids of 0 mean not set. The instanceof checks add the
     * pre-auth id or the card token only for those subclasses, so a plain FinancialRequest ignores
     * PreAuthId and CardToken.
     */
    private <T extends FinancialRequest> T fill(T request, Map<String, String> params) {
        request.setMerchantId(NumberUtils.toInt(params.get(PARAM_SEL_MERCHANT_ID)));
        request.setTerminalId(NumberUtils.toInt(params.get(PARAM_SEL_TERM_ID)));
        request.setTotAmount(NumberUtils.toLong(params.get(PARAM_TOT_AMOUNT)));
        request.setCashBackAmount(NumberUtils.toLong(params.get(PARAM_CASHBACK_AMOUNT)));
        request.setArn(params.get(PARAM_ARN));
        if (request instanceof PreAuthRequest) {
            ((PreAuthRequest) request).setPreAuthId(params.get(PARAM_PRE_AUTH_ID));
        }
        if (request instanceof RecurringRequest) {
            ((RecurringRequest) request).setCardToken(params.get(PARAM_CARD_TOKEN));
        }
        return request;
    }
}
