package com.pos.pospayinterface.util;

/**
 * A request that moves money. Amounts are in the smallest unit of the currency.
 */
public class FinancialRequest extends PosPayRequest {
	private long totAmount;
	private long cashBackAmount;
	private String arn;

	public long getTotAmount() {
		return totAmount;
	}

	public void setTotAmount(long totAmount) {
		this.totAmount = totAmount;
	}

	public long getCashBackAmount() {
		return cashBackAmount;
	}

	public void setCashBackAmount(long cashBackAmount) {
		this.cashBackAmount = cashBackAmount;
	}

	public String getArn() {
		return arn;
	}

	public void setArn(String arn) {
		this.arn = arn;
	}
}
