/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.obvoza.pospay.client.core.exceptions;

public class JSONSerializationException extends Exception {

    public JSONSerializationException(String message) {
        super(message);
    }
}
