/*
 * Bean that the merchant information answer is rebuilt into from JSON, as a JSONData subclass; the
 * tests expect the current context's ids and a name such as "Merchant 12".
 */
package com.pos.pospayinterface.util;

import com.obvoza.pospay.utils.JSON.JSONData;

/**
 * The merchant information of a terminal
 */
public class MerchantVo extends JSONData {
	private int merchantId;
	private int terminalId;
	private String merchantName;

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(int terminalId) {
		this.terminalId = terminalId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
}
