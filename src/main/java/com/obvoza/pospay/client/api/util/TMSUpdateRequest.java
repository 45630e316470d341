package com.obvoza.pospay.client.api.util;

import com.pos.pospayinterface.util.PosPayRequest;

/**
 * A request to update the terminal from a terminal management server
 */
public class TMSUpdateRequest extends PosPayRequest {

    private int tmsUpdateServer;

    public TMSUpdateRequest(int tmsUpdateServer) {
        this.tmsUpdateServer = tmsUpdateServer;
    }

    public int getTmsUpdateServer() {
        return tmsUpdateServer;
    }

    public void setTmsUpdateServer(int tmsUpdateServer) {
        this.tmsUpdateServer = tmsUpdateServer;
    }
}
