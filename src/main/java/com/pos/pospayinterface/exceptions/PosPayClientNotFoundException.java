/*
 * Checked exception declared by IPosPayClient.validate; it carries only a message.
 */
package com.pos.pospayinterface.exceptions;

public class PosPayClientNotFoundException extends Exception {
	public PosPayClientNotFoundException(String message) {
		super(message);
	}
}
