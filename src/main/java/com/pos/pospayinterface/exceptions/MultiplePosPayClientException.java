/*
 * Checked exception declared by IPosPayClient.validate; it carries only a message.
 */
package com.pos.pospayinterface.exceptions;

public class MultiplePosPayClientException extends Exception {
	public MultiplePosPayClientException(String message) {
		super(message);
	}
}
