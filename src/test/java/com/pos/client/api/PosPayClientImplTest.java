/*
 * Drives PosPayClientImpl over HTTP against one StandInService started for the whole class, and
 * reads back through getResponse what each request sent. Each test gets a fresh client on a
 * context holder whose current context is merchant 12, terminal 3. An Events queue is filled from
 * the event delivery thread. Events are compared through String.valueOf in the form "[1]
 * purchaseService started", where id 0 ends a transaction.
 */
package com.pos.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvoza.pospay.client.util.stringapi.APIRequestHelper;
import com.pos.client.util.DefaultPosPayContextHolder;
import com.pos.pospayinterface.IPosPayEvent;
import com.pos.pospayinterface.IPosPayEventListener;
import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PreAuthRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pospayservice.StandInService;

/**
 * Runs the client against the stand-in pospay service, which answers each service request with
 * the service name and the JSON it received.
 */
public class PosPayClientImplTest {
	/**
	 * Static so the single service outlives the per-test instances JUnit creates; it starts before
	 * the first test and stops after the last.
	 */
	private static StandInService service = new StandInService();

	/**
	 * JUnit makes a new instance for each test method, so a context added in one test, such as
	 * 20/4, does not leak into the others.
	 */
	private final DefaultPosPayContextHolder contexts = new DefaultPosPayContextHolder();
	private final PosPayClientImpl client = new PosPayClientImpl(contexts);
	private final Events events = new Events();

	/** Collects the events of a transaction */
	private static class Events implements IPosPayEventListener {
		final BlockingQueue<IPosPayEvent> queue = new LinkedBlockingQueue<IPosPayEvent>();

		@Override
		public void onEvent(IPosPayEvent event) {
			queue.add(event);
		}

		String next() throws InterruptedException {
			// Waits up to 5 seconds. On timeout poll returns null, which String.valueOf turns into
			// "null", so a missing event fails as a mismatch instead of hanging.
			return String.valueOf(queue.poll(5, TimeUnit.SECONDS));
		}
	}

	@BeforeClass
	public static void startService() throws Exception {
		service.start();
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	public PosPayClientImplTest() {
		// The tests expect an added context to become current; requestsFollowTheCurrentContext
		// sees merchant 20 right after adding it.
		contexts.addContext(12, 3);
	}

	/** What the stand-in received for the request: the service name, then the request's JSON */
	private String sent(long requestId) {
		// The type "purchase" is passed for every kind of request, since the lookup goes by
		// request id. The text is the service name, a space, then the JSON the service received.
		return client.getResponse(0, "purchase", String.valueOf(requestId)).getResponseText();
	}

	private static FinancialRequest financial(long amount, String arn) {
		FinancialRequest request = new FinancialRequest();
		request.setTotAmount(amount);
		request.setArn(arn);
		return request;
	}

	@Test
	public void purchaseSendsIdsOfCurrentContextAndDeliversItsEvents() throws Exception {
		long id = client.purchase(0, financial(1250, null), events);

		assertTrue(id > 0);
		assertEquals("[1] purchaseService started", events.next());
		String last = events.next();
		// The final event carries id 0, and substring(4) strips its "[0] " prefix so its text can
		// be compared with what getResponse reports for the same id.
		assertTrue(last, last.startsWith("[0] purchaseService {"));
		assertTrue(last, last.contains("\"merchantId\":12") && last.contains("\"terminalId\":3") && last.contains("\"totAmount\":1250"));
		assertEquals(last.substring(4), sent(id));
	}

	@Test
	public void nonEmptyArnMakesLateDebitAndLateCredit() {
		// An ARN of "A77" reroutes purchase to lateDebitService and return to lateCreditService,
		// while an empty string and null both keep the plain services.
		assertTrue(sent(client.purchase(0, financial(5, "A77"), null)).startsWith("lateDebitService "));
		assertTrue(sent(client.purchase(0, financial(5, ""), null)).startsWith("purchaseService "));
		assertTrue(sent(client.returnOfGoods(0, financial(5, "A77"), null)).startsWith("lateCreditService "));
		assertTrue(sent(client.returnOfGoods(0, financial(5, null), null)).startsWith("returnService "));
	}

	@Test
	public void idsSetOnTheRequestAreKept() {
		FinancialRequest request = financial(5, null);
		// A merchant id set on the request (40) is kept, while the unset terminal id (0) is filled
		// in from the context (3).
		request.setMerchantId(40);
		String sent = sent(client.balance(0, request, null));
		assertTrue(sent, sent.contains("\"merchantId\":40") && sent.contains("\"terminalId\":3"));
	}

	@Test
	public void preAuthFollowUpsSendPreAuthIdAsBlankArn() {
		PreAuthRequest request = new PreAuthRequest();
		request.setPreAuthId("P1");
		// For all four pre-auth follow-ups, a blank ARN is expected to be replaced by the pre-auth
		// id in what is sent. The caller's object must still hold " " afterwards, and a non-blank
		// ARN like "A5" goes out unchanged.
		request.setArn(" ");
		String[] sent = { sent(client.preAuthAdjust(0, request, null)), sent(client.closePreAuth(0, request, null)),
				sent(client.deletePreAuth(0, request, null)), sent(client.getPreAuth(0, request, null)) };
		String[] services = { "preAuthAdjustService", "closeService", "deletePreAuthService", "getPreAuthService" };
		for (int i = 0; i < services.length; i++) {
			assertTrue(sent[i], sent[i].startsWith(services[i] + " ") && sent[i].contains("\"arn\":\"P1\"") && sent[i].contains("\"merchantId\":12"));
		}
		assertEquals(" ", request.getArn());

		request.setArn("A5");
		assertTrue(sent(client.closePreAuth(0, request, null)).contains("\"arn\":\"A5\""));
	}

	@Test
	public void reportSendsItsArguments() {
		// With a null request, the report fields come from the arguments and terminal id 3 comes
		// from the context.
		String sent = sent(client.requestReport(0, 2, 44, 7, "20260101", "20260131", null, null));
		assertTrue(sent, sent.startsWith("reportService ") && sent.contains("\"reportType\":2") && sent.contains("\"merchantId\":44")
				&& sent.contains("\"terminalId\":3") && sent.contains("\"reportNumber\":7") && sent.contains("\"toDate\":\"20260131\""));
	}

	@Test
	public void quietCardReadingTakesInputUntilCancelled() throws Exception {
		client.readCardQuietly(null, null, events);
		assertEquals("[1] cardTokenService started", events.next());
		// Longer than the service waits for an event, so the client is told 204 and asks again
		Thread.sleep(1500);
		// Each call returns 0 once the service answered. The input "12 34" has its space
		// URL-encoded on the way out and arrives back as an event with id 2, and cancel ends the
		// read with event 0.
		assertEquals(0, client.sendInput("12 34"));
		assertEquals("[2] sendInput 12 34", events.next());
		assertEquals(0, client.cancelInput("7"));
		assertEquals("[2] cancelInput 7", events.next());
		assertEquals(0, client.cancel());
		assertEquals("[0] cancelled", events.next());
	}

	@Test
	public void merchantInformationUsesIdsOfCurrentContext() {
		// No request is passed, so both ids must come from the current context.
		MerchantVo merchant = client.getMerchantInformation();
		assertEquals(12, merchant.getMerchantId());
		assertEquals(3, merchant.getTerminalId());
		assertEquals("Merchant 12", merchant.getMerchantName());
	}

	@Test
	public void receiptIsOfTheRequestAndUnknownResponseIsNull() {
		long id = client.withdrawal(0, financial(300, null), null);
		String receipt = client.getReceipt(0, String.valueOf(id)).getResponseText();
		assertTrue(receipt, receipt.startsWith("Receipt: withdrawalService ") && receipt.contains("\"totAmount\":300"));
		// A request id the service never issued yields null, not an exception.
		assertNull(client.getResponse(0, "purchase", "999999"));
	}

	@Test
	public void stringRequestsCallTheClient() throws Exception {
		// String commands are routed through the APIRequestHelper set here before any sendRequest
		// call.
		client.setRequestHelper(new APIRequestHelper());

		// SelMerchantID=5 overrides the context's merchant 12, and ARN=A77 turns Purchase into
		// lateDebitService.
		long id = client.sendRequest(0, "ReqType=Purchase;TotAmount=1250;ARN=A77;SelMerchantID=5", events);
		assertEquals("[1] lateDebitService started", events.next());
		String sent = sent(id);
		assertTrue(sent, sent.contains("\"totAmount\":1250") && sent.contains("\"arn\":\"A77\"") && sent.contains("\"merchantId\":5"));

		sent = sent(client.sendRequest(0, "ReqType=PreAuthAdjust;PreAuthId=P9", null));
		assertTrue(sent, sent.startsWith("preAuthAdjustService ") && sent.contains("\"arn\":\"P9\""));
		sent = sent(client.sendRequest(0, "ReqType=RecurringPaymentCardToken;CardToken=T1;TotAmount=9", null));
		assertTrue(sent, sent.startsWith("recurringPaymentCardTokenService ") && sent.contains("\"cardToken\":\"T1\""));
		sent = sent(client.sendRequest(0, "ReqType=Report;ReportType=4;AcquirerId=8;ShiftNum=2", null));
		assertTrue(sent, sent.contains("\"reportType\":4") && sent.contains("\"merchantId\":8") && sent.contains("\"reportNumber\":2"));

		// Refund is no known type and the second command has no ReqType, so both give -1 without
		// reaching the service.
		assertEquals(-1, client.sendRequest(0, "ReqType=Refund;TotAmount=1", null));
		assertEquals(-1, client.sendRequest(0, "TotAmount=1", null));
	}

	@Test
	public void requestsFollowTheCurrentContext() {
		contexts.addContext(20, 4);
		assertTrue(sent(client.deposit(0, financial(1, null), null)).contains("\"merchantId\":20"));

		// setCurrentContext returns true for a known pair and false for an unknown one, which adds
		// nothing, so 2 contexts remain and 12/3 is current again.
		assertTrue(contexts.setCurrentContext(12, 3));
		assertFalse(contexts.setCurrentContext(99, 9));
		assertEquals(2, contexts.size());
		// TMS update server 6 must appear in the JSON alongside the merchant id of the restored
		// context.
		String sent = sent(client.tmsUpdateRequest(6, null));
		assertTrue(sent, sent.startsWith("tmsUpdateService ") && sent.contains("\"merchantId\":12") && sent.contains("\"tmsUpdateServer\":6"));
	}
}
