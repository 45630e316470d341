package com.pos.pospayinterface.util;

/**
 * A payment with the token of a card read earlier
 */
public class RecurringRequest extends FinancialRequest {
	private String cardToken;

	public String getCardToken() {
		return cardToken;
	}

	public void setCardToken(String cardToken) {
		this.cardToken = cardToken;
	}
}
