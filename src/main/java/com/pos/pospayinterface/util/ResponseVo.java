/*
 * Bean that every JSON answer of the service is rebuilt into. ServiceInvoker.request takes
 * requestId as the transaction id, while getResponse and getReceipt return their text in
 * responseText.
 */
package com.pos.pospayinterface.util;

import com.obvoza.pospay.utils.JSON.JSONData;

/**
 * The answer of the pospay service to a request
 */
public class ResponseVo extends JSONData {
	private long requestId;
	private String responseCode;
	private String responseText;

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}
}
