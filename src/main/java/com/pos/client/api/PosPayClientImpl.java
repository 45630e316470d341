package com.pos.client.api;

import com.obvoza.pospay.client.api.util.ReportRequest;
import com.obvoza.pospay.client.api.util.TMSUpdateRequest;
import com.obvoza.pospay.client.communication.ServiceInvoker;
import com.obvoza.pospay.client.core.ServiceNames;
import com.obvoza.pospay.client.util.PosPayContext;
import com.obvoza.pospay.client.util.stringapi.APIRequestHelper;
import com.pos.pospayinterface.IPosPayClient;
import com.pos.pospayinterface.IPosPayEventListener;
import com.pos.pospayinterface.exceptions.MultiplePosPayClientException;
import com.pos.pospayinterface.exceptions.PosPayClientNotFoundException;
import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PosPayRequest;
import com.pos.pospayinterface.util.PreAuthRequest;
import com.pos.pospayinterface.util.RecurringRequest;
import com.pos.pospayinterface.util.ResponseVo;
import com.pos.pospayinterface.util.Version;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The implementation of {@link IPosPayClient}. Provides a Java-like
 * access to pos-terminal
 */
public class PosPayClientImpl implements IPosPayClient, ServiceNames {
	final static Logger LOG = LoggerFactory.getLogger(PosPayClientImpl.class);
	/**
	 * Shared request sent by the calls that take no request of their own (reconciliation, card
	 * info, card token, ping, offlines, merchant info). Ids filled into it on first use stay there
	 * until initialize() replaces it.
	 */
	private PosPayRequest standardRequest;
	private final ServiceInvoker serviceController = new ServiceInvoker();
	private Version version;
	private PosPayContext context;
	private APIRequestHelper requestHelper;

	/**
	 * Constructs the base api implementation
	 * 
	 */
	public PosPayClientImpl() {
		// Created here so those calls have a request even if initialize() is never called.
		standardRequest = new PosPayRequest();
	}

	public PosPayClientImpl(PosPayContext context) {
		// Runs the no-arg constructor first so standardRequest exists. Without a context, any
		// request whose merchant or terminal id is 0 throws NullPointerException when the ids are
		// filled in.
		this();
		this.context = context;
	}

	/**
	 * Sets the version of the application calling the API
	 * 
	 * @param version
	 *            The version
	 */
	public void setVersionInfo(Version version) {
		this.version = version;
	}

	/**
	 * Sets the helper used to handle string requests
	 * 
	 * @param requestHelper
	 *            The helper
	 */
	public void setRequestHelper(APIRequestHelper requestHelper) {
		this.requestHelper = requestHelper;
	}

	/**
	 *
	 * @param scenario
	 *            Not used
	 * @return Always 0
	 */
	@Override
	public synchronized long initialize(String scenario) {
		// Reset the request
		standardRequest = new PosPayRequest();
		LOG.info("Initializing client...");
		return 0;
	}

	/**
	 * 
	 * @param profileNumber
	 *            The profile of the terminal, to use for this transaction. Use -1
	 *            for the default profile.
	 * @param request
	 *            Open ped request
	 * @param l
	 *            The listener for this transaction
	 * @return Unknown
	 */
	@Override
	public long openPED(int profileNumber, PosPayRequest request, IPosPayEventListener l) {
		// Not synchronized, unlike the transaction calls, so it can run while another thread holds
		// this client's lock. The profile number is not passed on.
		return requestService(OPEN_PED_SERVICE, request, getListener(l));
	}

	/**
	 * 
	 * @param profileNumber
	 *            The profile of the terminal, to use for this transaction. Use -1
	 *            for the default profile.
	 * @param request
	 *            The open ped request with the additional close_ped
	 * @param l
	 *            The listener for this transaction
	 * @return Unknown
	 */
	@Override
	public long closePED(int profileNumber, PosPayRequest request, IPosPayEventListener l) {
		return requestService(CLOSE_PED_SERVICE, request, l);
	}

	/**
	 * Start a purchase transaction with the POS terminal
	 * 
	 * @param profileNumber
	 *            The profile of the POS, to use fof this transaction
	 * @param purchaseRequest
	 *            The actual purchase request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long purchase(int profileNumber, FinancialRequest purchaseRequest, IPosPayEventListener l) {
		// A non-empty ARN turns the purchase into a late debit; null and "" both give a normal
		// purchase. isEmpty() counts a whitespace-only ARN as present, unlike the isBlank() check
		// used for pre-auth requests.
		if (purchaseRequest.getArn() != null && !purchaseRequest.getArn().isEmpty()) {
			return requestService(LATE_DEBIT_SERVICE, purchaseRequest, getListener(l));
		} else {
			return requestService(PURCHASE_SERVICE, purchaseRequest, getListener(l));
		}
	}

	/**
	 * Start a purchase transaction with the POS terminal with cashback
	 * 
	 * @param profileNumber
	 *            The profile of the POS, to use fof this transaction
	 * @param purchaseRequest
	 *            The actual purchase request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long purchaseWithCashback(int profileNumber, FinancialRequest purchaseRequest, IPosPayEventListener l) {
		return requestService(PURCHASE_WITH_CASHBACK_SERVICE, purchaseRequest, getListener(l));
	}

	/**
	 * Start a cash transaction with the POS terminal. In fact a purchase
	 * transaction with specific handling on the host side
	 * 
	 * @param profileNumber
	 *            The profile of the POS, to use fof this transaction
	 * @param purchaseRequest
	 *            The actual purchase request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long loyaltyCash(int profileNumber, FinancialRequest purchaseRequest, IPosPayEventListener l) {
		return requestService(CASH_SERVICE, purchaseRequest, getListener(l));
	}

	/**
	 * Starts a return transaction with the POS terminal
	 * 
	 * @param profileNumber
	 *            The profile of the POS terminal to use
	 * @param returnRequest
	 *            The actual return request
	 * @param l
	 *            the IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long returnOfGoods(int profileNumber, FinancialRequest returnRequest, IPosPayEventListener l) {
		// Same ARN rule as purchase: a non-empty ARN sends a late credit instead of a plain
		// return.
		if (returnRequest.getArn() != null && !returnRequest.getArn().isEmpty()) {
			return requestService(LATE_CREDIT_SERVICE, returnRequest, getListener(l));
		} else {
			return requestService(RETURN_SERVICE, returnRequest, getListener(l));
		}
	}

	/**
	 * Cancels the current transaction
	 * 
	 * @return Unknown
	 */
	@Override
	public synchronized long cancel() {
		// Shares the object lock with the synchronized request methods, so it only starts once any
		// such call in progress on this client has returned.
		return serviceController.cancel();
	}

	/**
	 * Reverses a transaction completely or up to the current state
	 * 
	 * @param profileNumber
	 *            The profile of the POS terminal to use
	 * @param purchaseRequest
	 *            The request to reverse the transaction
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long reverseTransaction(int profileNumber, PosPayRequest purchaseRequest, IPosPayEventListener l) {
		return requestService(MANUAL_REVERSAL_SERVICE, purchaseRequest, getListener(l));
	}

	/**
	 * Starts a verification transaction
	 * 
	 * @param profileNumber
	 *            The profile of the POS terminal to use
	 * @param request
	 *            The request to do the verification itself
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 */
	@Override
	public long verification(int profileNumber, FinancialRequest request, IPosPayEventListener l) {
		// verification, activation and voidActivation are not synchronized and can overlap with
		// other calls on this client.
		return requestService(VERIFICATION_SERVICE, request, getListener(l));
	}

	/**
	 * Activates a GiftCard or Voucher
	 * 
	 * @param profileNumber
	 *            The profile of the POS terminal to use
	 * @param request
	 *            The actual activation request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 */
	@Override
	public long activation(int profileNumber, FinancialRequest request, IPosPayEventListener l) {
		return requestService(ACTIVATION_SERVICE, request, getListener(l));
	}

	/**
	 * Undo Giftcard or Voucher activation
	 * 
	 * @param profileNumber
	 *            The profile of the POS terminal to use
	 * @param request
	 *            The actual void activation request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 */
	@Override
	public long voidActivation(int profileNumber, FinancialRequest request, IPosPayEventListener l) {
		return requestService(VOID_ACTIVATION_SERVICE, request, getListener(l));
	}

	/**
	 * 
	 * @param response
	 * @return Unknown
	 * @deprecated Uses the IPosPayEvent listener for user responses to events
	 */
	@Override
	@Deprecated
	public synchronized long addVoiceAuthCode(String response) {
		return serviceController.addVoiceAuthCode(response);
	}

	/**
	 * @deprecated Uses the IPosPayEvent listener for user responses to events
	 */
	@Override
	@Deprecated
	public synchronized long acceptPersonalId(boolean nack) {
		LOG.warn("AcceptPersonalId is depracated. Replaced by 4002 event");
		return 0;
	}

	/**
	 * No longer supported; only logs a warning
	 * 
	 * @param response
	 *            Not used
	 * @return Always 0
	 * @deprecated Uses the getReceipt method instead
	 */
	@Deprecated
	public synchronized long verifyTransaction(boolean response) {
		LOG.warn("VerifyTransaction is depracated. Replaced by getReceipt with argument 'RE'");
		return 0;
	}

	/**
	 * 
	 * @param dummy
	 *            Not used
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long reconciliation(int profileNumber, PosPayRequest dummy, IPosPayEventListener l) {
		// The dummy argument is ignored. The shared standardRequest is sent, so ids filled in here
		// stay on it for later calls.
		return requestService(RECONCILIATION_SERVICE, standardRequest, getListener(l));
	}

	/**
	 * Requests a report of a certain type for an acquirer
	 * 
	 * @param profileNumber
	 *            The profile of the POS terminal to use for this transaction
	 * @param reportType
	 *            The type of report
	 * @param merchantId
	 *            The acquirer for which to obtain the report
	 * @param request
	 *            The request with the application's version properties
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long requestReport(int profileNumber, int reportType, int merchantId, PosPayRequest request, IPosPayEventListener l) {
		// Fills ids on the caller's request, but the overload below builds its own ReportRequest
		// and does not send this object.
		setMerchantAndTerminalIdIfNotPresent(request);
		return this.requestReport(profileNumber, reportType, merchantId, 0, null, null, request, l);
	}

	/**
	 * Requests a report of a certain type for an acquirer
	 * 
	 * @param profileNumber
	 *            The profile of the POS terminal to use for this transaction
	 * @param reportType
	 *            The type of report
	 * @param merchantId
	 *            The acquirer for which to obtain the report
	 * @param request
	 *            Not used, a new report request is built from the other arguments
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long requestReport(int profileNumber, int reportType, int merchantId, int reportNumber, String fromDate, String toDate, PosPayRequest request, IPosPayEventListener l) {
		// The request argument is replaced, so nothing the caller set on it is sent. Ids the
		// ReportRequest still has as 0 are taken from the context.
		request = new ReportRequest(profileNumber, reportType, merchantId, reportNumber, fromDate, toDate);
		setMerchantAndTerminalIdIfNotPresent(request);
		// Calls the invoker directly rather than through requestService because the ids were just
		// filled in.
		return serviceController.request(REPORT_SERVICE, request, getListener(l));
	}

	/**
	 * Sends a low level string request to the POS terminal
	 * 
	 * @param profileNumber
	 *            Not used, profile 0 is always passed on
	 * @param requestCommand
	 *            The actual string request to send. No checking is done on this
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long sendRequest(int profileNumber, String requestCommand, IPosPayEventListener l) {
		// setRequestHelper() must have been called first, or requestHelper is null. The profile is
		// always sent as 0 and this client is handed to the helper.
		return requestHelper.callRequestService(this, 0, requestCommand, getListener(l));
	}

	/**
	 * Sends an input to the POS terminal, used for low level control over an
	 * ongoing transaction
	 * 
	 * @param input
	 *            The input to send
	 * @return Unknown
	 */
	@Override
	public synchronized long sendInput(String input) {
		return serviceController.sendInput(input);
	}

	/**
	 * Cancels the input dialog currently active on the POS terminal
	 * 
	 * @param input
	 *            The id of the input to cancel
	 * @return Unknown
	 */
	@Override
	public synchronized long cancelInput(String input) {
		return serviceController.cancelInput(input);
	}

	/*
	 * Gets a response of the given type from the POS terminal
	 */
	@Override
	public synchronized ResponseVo getResponse(int profileNumber, String responseType, String responseId) {
		// The cast requires the invoker to return a ResponseVo; any other type throws
		// ClassCastException.
		return (ResponseVo) serviceController.getResponse(profileNumber, responseType, responseId);
	}

	/*
	 * Obtains information to print a receipt from the given profile of the POS
	 * terminal.
	 * 
	 * @param receiptNumber The receipt to obtain
	 */
	@Override
	public synchronized ResponseVo getReceipt(int profileNumber, String receiptNumber) {
		return (ResponseVo) serviceController.getReceipt(profileNumber, receiptNumber);
	}

	/**
	 * Obtains information from the card
	 * 
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 */
	@Override
	public synchronized long getCardInfo(String requestID, String requestType, IPosPayEventListener l) {
		// Both request arguments are ignored; only the shared standardRequest is sent.
		return requestService(CARD_INFO_SERVICE, standardRequest, getListener(l));
	}

	/**
	 * Starts a card reading transaction which works as a semi-background task. Not
	 * that in this scenario, no user interface or printing tasks should be done in
	 * order to allow a high throughput
	 * 
	 * 
	 * @param profile
	 *            Unsupported
	 * @param request
	 *            Unsupported
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long readCardQuietly(String profile, String request, IPosPayEventListener l) {
		// The profile and request strings are ignored; the shared standardRequest is sent.
		return requestService(CARD_TOKEN_SERVICE, standardRequest, getListener(l));
	}

	/**
	 * Stops the quiet card reading
	 * 
	 * @param profileNumber
	 *            Unsupported
	 * @param requestType
	 *            Unsupported
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long stopReadCardQuietly(String profileNumber, String requestType, IPosPayEventListener l) {
		return requestService(STOP_CARD_TOKEN_SERVICE, standardRequest, getListener(l));
	}

	/**
	 * Start a balance inquiry transaction
	 * 
	 * @param profileNumber
	 *            Unsupported
	 * @param request
	 *            The actual transaction request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long balance(int profileNumber, FinancialRequest request, IPosPayEventListener l) {
		return requestService(BALANCE_SERVICE, request, getListener(l));
	}

	/**
	 * Start a deposit transaction
	 * 
	 * @param profileNumber
	 *            Unsupported
	 * @param depositRequest
	 *            The actual transaction request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long deposit(int profileNumber, FinancialRequest depositRequest, IPosPayEventListener l) {
		return requestService(DEPOSIT_SERVICE, depositRequest, getListener(l));
	}

	/**
	 * Start a withdrawal transaction
	 * 
	 * @param profileNumber
	 *            Unsupported
	 * @param withdrawalRequest
	 *            The actual transaction request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long withdrawal(int profileNumber, FinancialRequest withdrawalRequest, IPosPayEventListener l) {
		return requestService(WITHDRAWAL_SERVICE, withdrawalRequest, getListener(l));
	}

	/**
	 * Pings the POS to verify if it is alive
	 * 
	 * @param profileNumber
	 *            Unsupported
	 * @param pingType
	 *            Unsupported
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 * @return Unknown
	 */
	@Override
	public synchronized long pingPosPayServer(int profileNumber, int pingType, IPosPayEventListener l) {
		// Profile number and ping type are ignored; the shared standardRequest is sent.
		return requestService(PING_SERVICE, standardRequest, getListener(l));
	}

	@Override
	public synchronized long sendOfflines(IPosPayEventListener l) {
		return requestService(SEND_OFFLINES_SERVICE, standardRequest, getListener(l));
	}

	/**
	 * Not implemented
	 * 
	 * @param request
	 *            Not used
	 * @return Always 0
	 */
	@Override
	public synchronized long startPreAuthClient(PosPayRequest request) {
		return 0;
	}

	/**
	 * Starts a preAuth transaction with the POS terminal
	 * 
	 * @param profileNumber
	 *            The profile of the POS terminal to use
	 * @param request
	 *            The actual transaction request
	 * @param l
	 *            The IPosPayEvent listener that receives events from this
	 *            transaction
	 */
	@Override
	public synchronized long preAuth(int profileNumber, FinancialRequest request, IPosPayEventListener l) {
		return requestService(PREAUTH_SERVICE, request, getListener(l));
	}

	@Override
	public synchronized long preAuthAdjust(int profileNumber, PreAuthRequest preAuthRequest, IPosPayEventListener l) {
		// Each pre-auth follow-up sends the new request built by getRequest, with ids and ARN
		// defaulted, not the caller's object.
		return requestService(PREAUTH_ADJUST_SERVICE, getRequest(preAuthRequest), getListener(l));
	}

	@Override
	public synchronized long closePreAuth(int profileNumber, PreAuthRequest preAuthRequest, IPosPayEventListener l) {
		return requestService(CLOSE_SERVICE, getRequest(preAuthRequest), getListener(l));
	}

	@Override
	public synchronized long deletePreAuth(int profileNumber, PreAuthRequest preAuthRequest, IPosPayEventListener l) {
		return requestService(DELETE_PREAUTH_SERVICE, getRequest(preAuthRequest), getListener(l));
	}

	@Override
	public synchronized long getPreAuth(int profileNumber, PreAuthRequest preAuthRequest, IPosPayEventListener l) {
		return requestService(GET_PREAUTH_SERVICE, getRequest(preAuthRequest), getListener(l));
	}

	@Override
	public synchronized long recurrring(int reqProfile, RecurringRequest request, IPosPayEventListener l) {
		return requestService(RECURRING_PAYMENT_CARD_TOKEN_SERVICE, request, l);
	}

	/**
	 * Obtains the merchant information from the POS terminal
	 * 
	 * @return The merchant information
	 */
	@Override
	public synchronized MerchantVo getMerchantInformation() {
		// Ids still 0 on standardRequest are taken from the context, as for the other calls.
		setMerchantAndTerminalIdIfNotPresent(standardRequest);
		return (MerchantVo) serviceController.getMerchantInfo(standardRequest);
	}

	/**
	 * Obtains the version set by the application calling the API
	 * 
	 * 
	 */
	@Override
	public synchronized Version getVersion() {
		try {
			// Returns null if setVersionInfo() has not been called.
			return version;
		} catch (Throwable t) {
			LOG.error("Unknown exception", t);
		}
		return new Version(null, null, null, null, null, 111);
	}

	@Override
	public void validate(int merchantId, int terminalId) throws MultiplePosPayClientException, PosPayClientNotFoundException {
	}

	/**
	 * Builds a new PreAuthRequest from the argument, so the defaults below are set on the new
	 * object and not on the caller's request.
	 */
	private PreAuthRequest getRequest(PreAuthRequest request) {
		PreAuthRequest newRequest = new PreAuthRequest(request);
		setMerchantAndTerminalIdIfNotPresent(newRequest);
		// A null, empty or whitespace-only ARN falls back to the pre-auth id.
		if (StringUtils.isBlank(newRequest.getArn())) {
			newRequest.setArn(newRequest.getPreAuthId());
		}
		return newRequest;
	}

	private IPosPayEventListener getListener(IPosPayEventListener l) {
		return l;
	}

	private long requestService(String service, PosPayRequest request, IPosPayEventListener listener) {
		// Every request passed here is modified in place: ids left at 0 are overwritten before
		// sending.
		setMerchantAndTerminalIdIfNotPresent(request);
		return serviceController.request(service, request, listener);
	}

	private void setMerchantAndTerminalIdIfNotPresent(PosPayRequest request) {
		// 0 means not set. Each id is checked on its own, so a request that has only a merchant id
		// gets just the terminal id from the context. Needs a non-null context whenever either id
		// is 0.
		if (request.getMerchantId() == 0) {
			request.setMerchantId(context.getMerchantId());
		}
		if (request.getTerminalId() == 0) {
			request.setTerminalId(context.getTerminalId());
		}
	}

	@Override
	public synchronized long tmsUpdateRequest(int tmsUpdateServer, IPosPayEventListener l) {
		// Constructed with only the server number; ids it leaves at 0 are filled from the context.
		PosPayRequest request = new TMSUpdateRequest(tmsUpdateServer);
		return requestService(TMS_UPDATE_SERVICE, request, l);
	}
}
