package com.obvoza.pospay.utils.JSON;

/**
 * Base of what crosses the wire as JSON. The enclosing type names the class of the object, so
 * that {@link JSONWrapper#deserialize(String, Class)} can rebuild it without being told the class.
 */
public abstract class JSONData {

    private String enclosingType = getClass().getName();

    public String getEnclosingType() {
        return enclosingType;
    }

    public void setEnclosingType(String enclosingType) {
        this.enclosingType = enclosingType;
    }
}
