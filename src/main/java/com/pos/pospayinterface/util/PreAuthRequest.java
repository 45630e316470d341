package com.pos.pospayinterface.util;

/**
 * A request that follows up an earlier pre-auth
 */
public class PreAuthRequest extends FinancialRequest {
	private String preAuthId;

	public PreAuthRequest() {
	}

	/**
	 * Copies every field of the given request
	 * 
	 * @param request
	 *            The request to copy
	 */
	public PreAuthRequest(PreAuthRequest request) {
		setMerchantId(request.getMerchantId());
		setTerminalId(request.getTerminalId());
		setTotAmount(request.getTotAmount());
		setCashBackAmount(request.getCashBackAmount());
		setArn(request.getArn());
		setPreAuthId(request.getPreAuthId());
	}

	public String getPreAuthId() {
		return preAuthId;
	}

	public void setPreAuthId(String preAuthId) {
		this.preAuthId = preAuthId;
	}
}
