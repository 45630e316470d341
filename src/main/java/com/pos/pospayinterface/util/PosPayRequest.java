package com.pos.pospayinterface.util;

import com.obvoza.pospay.utils.JSON.JSONData;

/**
 * A request to the pospay service. Merchant id and terminal id 0 mean not set.
 */
public class PosPayRequest extends JSONData {
	private int merchantId;
	private int terminalId;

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
}
