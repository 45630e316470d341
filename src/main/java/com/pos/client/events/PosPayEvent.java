/*
 * Holds one terminal event as a numeric event id and a description, plus an untyped id object that
 * neither constructor sets and only setId fills.
 */
package com.pos.client.events;

import com.pos.pospayinterface.IPosPayEvent;

public class PosPayEvent implements IPosPayEvent {
	private Object id;
	private int eventId;
	private String eventDescription;

	public PosPayEvent() {
	}

	public PosPayEvent(int eventId, String description) {
		this.eventId = eventId;
		this.eventDescription = description;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public Object getId() {
		return id;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	@Override
	public int getEventId() {
		return eventId;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	@Override
	public String getEventDescription() {
		return eventDescription;
	}

	@Override
	public String toString() {
		// An event 4002 with description "Accept" prints "[4002] Accept"; a null description
		// prints as "null".
		return "[" + getEventId() + "] " + getEventDescription();
	}
}
