/*
 * Round-trips a PreAuthRequest through serialize and deserialize with a null type, so the class is
 * taken from the enclosingType field that JSONData writes; the id "P1" and the amount 1250 must
 * survive. Text that is not a JSON object must raise JSONDeserializationException instead of an
 * unchecked JSON error.
 */
package com.obvoza.pospay.utils.JSON;

import static org.junit.Assert.assertEquals;

import com.obvoza.pospay.client.core.exceptions.JSONDeserializationException;
import com.pos.pospayinterface.util.PreAuthRequest;

import org.junit.Test;

public class JSONWrapperTest {

    @Test
    public void withoutTypeTheEnclosingTypeIsBuilt() throws Exception {
        PreAuthRequest request = new PreAuthRequest();
        request.setPreAuthId("P1");
        request.setTotAmount(1250);

        PreAuthRequest back = (PreAuthRequest) JSONWrapper.deserialize(JSONWrapper.serialize(request), null);
        assertEquals("P1", back.getPreAuthId());
        assertEquals(1250, back.getTotAmount());
    }

    @Test(expected = JSONDeserializationException.class)
    public void textThatIsNoJsonIsRefused() throws Exception {
        JSONWrapper.deserialize("Not found", PreAuthRequest.class);
    }
}
