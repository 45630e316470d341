/*
 * Checked exception that JSONWrapper.deserialize throws for text that is no JSON object.
 */
package com.obvoza.pospay.client.core.exceptions;

public class JSONDeserializationException extends Exception {

    public JSONDeserializationException(String message) {
        super(message);
    }
}
