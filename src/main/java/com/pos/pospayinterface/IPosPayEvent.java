package com.pos.pospayinterface;

/**
 * An event of a transaction, sent by the pospay service
 */
public interface IPosPayEvent {
	int getEventId();

	String getEventDescription();
}
