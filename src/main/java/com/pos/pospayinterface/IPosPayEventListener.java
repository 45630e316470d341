package com.pos.pospayinterface;

/**
 * Receives the events of the transaction it was passed with
 */
public interface IPosPayEventListener {
	/**
	 * Called once for each event of the transaction
	 * 
	 * @param event
	 *            The event
	 */
	void onEvent(IPosPayEvent event);
}
