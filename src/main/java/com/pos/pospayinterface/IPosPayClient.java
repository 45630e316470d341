package com.pos.pospayinterface;

import com.pos.pospayinterface.exceptions.MultiplePosPayClientException;
import com.pos.pospayinterface.exceptions.PosPayClientNotFoundException;
import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PosPayRequest;
import com.pos.pospayinterface.util.PreAuthRequest;
import com.pos.pospayinterface.util.RecurringRequest;
import com.pos.pospayinterface.util.ResponseVo;
import com.pos.pospayinterface.util.Version;

/**
 * The access of a POS application to the pospay service, which drives the payment terminal. Each
 * transaction call returns the id the service gave the request, or -1 when the service did not
 * answer; the events of the transaction go to the listener passed with it.
 */
public interface IPosPayClient {
	long initialize(String scenario);

	long openPED(int profileNumber, PosPayRequest request, IPosPayEventListener l);

	long closePED(int profileNumber, PosPayRequest request, IPosPayEventListener l);

	long purchase(int profileNumber, FinancialRequest purchaseRequest, IPosPayEventListener l);

	long purchaseWithCashback(int profileNumber, FinancialRequest purchaseRequest, IPosPayEventListener l);

	long loyaltyCash(int profileNumber, FinancialRequest purchaseRequest, IPosPayEventListener l);

	long returnOfGoods(int profileNumber, FinancialRequest returnRequest, IPosPayEventListener l);

	long cancel();

	long reverseTransaction(int profileNumber, PosPayRequest purchaseRequest, IPosPayEventListener l);

	long verification(int profileNumber, FinancialRequest request, IPosPayEventListener l);

	long activation(int profileNumber, FinancialRequest request, IPosPayEventListener l);

	long voidActivation(int profileNumber, FinancialRequest request, IPosPayEventListener l);

	/**
	 * @deprecated Uses the IPosPayEvent listener for user responses to events
	 */
	@Deprecated
	long addVoiceAuthCode(String response);

	/**
	 * @deprecated Uses the IPosPayEvent listener for user responses to events
	 */
	@Deprecated
	long acceptPersonalId(boolean nack);

	long reconciliation(int profileNumber, PosPayRequest dummy, IPosPayEventListener l);

	long requestReport(int profileNumber, int reportType, int merchantId, PosPayRequest request, IPosPayEventListener l);

	long requestReport(int profileNumber, int reportType, int merchantId, int reportNumber, String fromDate, String toDate, PosPayRequest request, IPosPayEventListener l);

	long sendRequest(int profileNumber, String requestCommand, IPosPayEventListener l);

	long sendInput(String input);

	long cancelInput(String input);

	/**
	 * @return The response, or null when the service has none
	 */
	ResponseVo getResponse(int profileNumber, String responseType, String responseId);

	/**
	 * @return The receipt, or null when the service has none
	 */
	ResponseVo getReceipt(int profileNumber, String receiptNumber);

	long getCardInfo(String requestID, String requestType, IPosPayEventListener l);

	long readCardQuietly(String profile, String request, IPosPayEventListener l);

	long stopReadCardQuietly(String profileNumber, String requestType, IPosPayEventListener l);

	long balance(int profileNumber, FinancialRequest request, IPosPayEventListener l);

	long deposit(int profileNumber, FinancialRequest depositRequest, IPosPayEventListener l);

	long withdrawal(int profileNumber, FinancialRequest withdrawalRequest, IPosPayEventListener l);

	long pingPosPayServer(int profileNumber, int pingType, IPosPayEventListener l);

	long sendOfflines(IPosPayEventListener l);

	long startPreAuthClient(PosPayRequest request);

	long preAuth(int profileNumber, FinancialRequest request, IPosPayEventListener l);

	long preAuthAdjust(int profileNumber, PreAuthRequest preAuthRequest, IPosPayEventListener l);

	long closePreAuth(int profileNumber, PreAuthRequest preAuthRequest, IPosPayEventListener l);

	long deletePreAuth(int profileNumber, PreAuthRequest preAuthRequest, IPosPayEventListener l);

	long getPreAuth(int profileNumber, PreAuthRequest preAuthRequest, IPosPayEventListener l);

	long recurrring(int reqProfile, RecurringRequest request, IPosPayEventListener l);

	MerchantVo getMerchantInformation();

	Version getVersion();

	void validate(int merchantId, int terminalId) throws MultiplePosPayClientException, PosPayClientNotFoundException;

	long tmsUpdateRequest(int tmsUpdateServer, IPosPayEventListener l);
}
