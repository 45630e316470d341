package com.obvoza.pospay.utils.JSON;

import com.obvoza.pospay.client.core.exceptions.JSONDeserializationException;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * Turns beans into JSON and back
 */
public class JSONWrapper {

    public static String serialize(Object data) {
        return JSONObject.fromObject(data).toString();
    }

    /**
     * @param type
     *            the class to build; with <code>null</code>, the class named by the enclosing type
     *            of the JSON
     */
    public static Object deserialize(String json, Class<?> type) throws JSONDeserializationException, ClassNotFoundException {
        JSONObject object;
        try {
            object = JSONObject.fromObject(json);
        } catch (JSONException e) {
            throw new JSONDeserializationException("Not a JSON object: " + json);
        }
        if (type == null) {
            type = Class.forName(object.optString("enclosingType"));
        }
        return JSONObject.toBean(object, type);
    }
}
