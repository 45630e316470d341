/*
 * Checks ConnectionHelper against StandInService. isServiceRunning must be false before start and
 * true after. The stop call sits in finally so a failing assert does not leave the service up for
 * later tests. A null service name must be refused with NullArgumentException.
 */
package com.obvoza.pospay.client.communication.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.lang.NullArgumentException;
import org.junit.Test;

import pospayservice.StandInService;

public class ConnectionHelperTest {

    private final ConnectionHelper helper = new ConnectionHelper();

    @Test
    public void serviceRunsOnlyWhileStarted() throws Exception {
        assertFalse(helper.isServiceRunning());
        StandInService service = new StandInService();
        service.start();
        try {
            assertTrue(helper.isServiceRunning());
        } finally {
            service.stop();
        }
    }

    @Test(expected = NullArgumentException.class)
    public void nullServiceIsRefused() {
        helper.makeServiceRequest(null, null);
    }
}
