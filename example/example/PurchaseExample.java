/*
 * Runs one purchase from start to finish. It registers a context for the merchant and terminal
 * given as arguments, builds the client on it, starts the purchase with a listener that prints
 * each event, then waits for the ending event. After that it fetches the response and the receipt
 * using the returned request id. The latch links the event thread to main. The wait is capped at
 * 10 seconds, after which main goes on even if event 0 never came.
 */
package example;

import com.pos.client.api.PosPayClientImpl;
import com.pos.client.util.DefaultPosPayContextHolder;
import com.pos.pospayinterface.IPosPayEvent;
import com.pos.pospayinterface.IPosPayEventListener;
import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.ResponseVo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Makes a purchase on the pospay service and prints its events, its response and its receipt.
 * Arguments: merchant id, terminal id, amount.
 */
public class PurchaseExample {
	public static void main(String[] args) throws InterruptedException {
		DefaultPosPayContextHolder contexts = new DefaultPosPayContextHolder();
		// The merchant id comes from args[0] and the terminal id from args[1]; a non-numeric
		// argument throws NumberFormatException before anything is sent.
		contexts.addContext(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		PosPayClientImpl client = new PosPayClientImpl(contexts);

		FinancialRequest purchase = new FinancialRequest();
		purchase.setTotAmount(Long.parseLong(args[2]));
		final CountDownLatch done = new CountDownLatch(1);
		// Profile 0 is used, and the amount is taken as given, so the argument "1250" sets
		// totAmount to 1250.
		long requestId = client.purchase(0, purchase, new IPosPayEventListener() {
			@Override
			public void onEvent(IPosPayEvent event) {
				System.out.println("Event: " + event);
				// Event 0 ends the transaction
				if (event.getEventId() == 0) {
					done.countDown();
				}
			}
		});
		if (requestId < 0) {
			System.out.println("The pospay service did not answer");
			return;
		}
		done.await(10, TimeUnit.SECONDS);

		ResponseVo response = client.getResponse(0, "purchase", String.valueOf(requestId));
		System.out.println("Response: " + response.getResponseCode() + " " + response.getResponseText());
		ResponseVo receipt = client.getReceipt(0, String.valueOf(requestId));
		System.out.println(receipt.getResponseText());
	}
}
