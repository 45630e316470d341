package com.pos.client.util;

import com.obvoza.pospay.client.util.DefaultPosPayContext;
import com.obvoza.pospay.client.util.PosPayContext;
import com.obvoza.pospay.client.util.PosPayContextHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holder for any type of PosPayContext. There is only one current available at a
 * time
 */
public class DefaultPosPayContextHolder implements PosPayContextHolder {
	final static Logger LOG = LoggerFactory.getLogger(DefaultPosPayContextHolder.class);

	/**
	 * The main collection containing all available contexts
	 */
	private HashMap contexts = new HashMap(5);

	/**
	 * The current active context
	 */
	private PosPayContext currentContext;

	/**
	 * Gets the context corresponding to a specific merchant id and terminal id
	 * 
	 * @param merchantId
	 *            The merchant id for which to obtain the context
	 * @param terminalId
	 *            The terminal id for which to obtain the context
	 * 
	 * @return The context or null if no such context exists
	 */
	@Override
	public synchronized PosPayContext getContext(int merchantId, int terminalId) {
		// Returns null for an unknown pair, e.g. when there is no entry under "12-3".
		return (PosPayContext) contexts.get(createKey(merchantId, terminalId));
	}

	/**
	 * Adds a context to the application and set it as current. It should be confirmed that the context actually corresponds with something existing
	 * 
	 * @param merchantId
	 *            The merchant id for which to obtain the context
	 * @param terminalId
	 *            The terminal id of the terminal for which to obtain the context
	 * @return The newly created context
	 */
	@Override
	public synchronized PosPayContext addContext(int merchantId, int terminalId) {
		// Replaces any existing context with the same ids. The following setCurrentContext()
		// cannot fail because the key was just stored.
		contexts.put(createKey(merchantId, terminalId), new DefaultPosPayContext(merchantId, terminalId));
		setCurrentContext(merchantId, terminalId);
		return getContext(merchantId, terminalId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvoza.pospay.client.util.PosPayContextHolder#setCurrentContext(int, int)
	 */
	@Override
	public synchronized boolean setCurrentContext(int merchantId, int terminalId) {
		// For an unknown pair the current context stays as it was and false is returned.
		PosPayContext context = (PosPayContext) contexts.get(createKey(merchantId, terminalId));
		if (context == null) {
			LOG.warn("Context " + createKey(merchantId, terminalId) + " not found");
			return false;
		}
		currentContext = context;
		return true;
	}

	/**
	 * Gets the current active context
	 * 
	 * @return The active context or null if no context has been defined
	 */
	@Override
	public synchronized PosPayContext getCurrentContext() {
		return currentContext;
	}

	/**
	 * Obtains an iterator over all available contexts
	 * 
	 * @return The iterator
	 */
	@Override
	public synchronized Iterator iterator() {
		// values() is a live view of the map and the lock is released on return; adding a context
		// while iterating throws ConcurrentModificationException.
		return contexts.values().iterator();
	}

	/**
	 * Returns the number of available contexts
	 * 
	 * @return The number of available contexts
	 */
	@Override
	public synchronized int size() {
		return contexts.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvoza.pospay.client.util.PosPayContext#getMerchantId()
	 */
	@Override
	public int getMerchantId() {
		// These delegating getters need a current context. Before the first addContext(),
		// getCurrentContext() is null and they throw NullPointerException.
		return getCurrentContext().getMerchantId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvoza.pospay.client.util.PosPayContext#getTerminalId()
	 */
	@Override
	public int getTerminalId() {
		return getCurrentContext().getTerminalId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvoza.pospay.client.util.PosPayContext#getInstallHome()
	 */
	@Override
	public File getInstallHome() {
		return getCurrentContext().getInstallHome();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvoza.pospay.client.util.PosPayContext#getHome()
	 */
	@Override
	public File getHome() {
		return getCurrentContext().getHome();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvoza.pospay.client.util.PosPayContext#getId()
	 */
	@Override
	public String getId() {
		return getCurrentContext().getId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvoza.pospay.client.util.PosPayContext#prepareString(java.lang.String)
	 */
	@Override
	public String prepareString(String string) {
		return getCurrentContext().prepareString(string);
	}

	private Object createKey(int merchantId, int terminalId) {
		// Key is "merchantId-terminalId", e.g. 12 and 3 give "12-3". Lookups, puts and the
		// not-found warning all use this form.
		return new StringBuffer().append(merchantId).append('-').append(terminalId).toString();
	}
}
