package com.obvoza.pospay.client.communication;

import com.obvoza.pospay.client.communication.util.ConnectionHelper;
import com.obvoza.pospay.client.core.ServiceNames;
import com.obvoza.pospay.utils.JSON.JSONData;
import com.obvoza.pospay.utils.JSON.JSONWrapper;
import com.pos.client.events.PosPayEvent;
import com.pos.pospayinterface.IPosPayEventListener;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PosPayRequest;
import com.pos.pospayinterface.util.ResponseVo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes the calls to the pospay service and delivers the events of each transaction to its
 * listener.
 */
public class ServiceInvoker implements ServiceNames {
    final static Logger LOG = LoggerFactory.getLogger(ServiceInvoker.class);

    private final ConnectionHelper connectionHelper = new ConnectionHelper();

    /**
     * Sends a request to a service and starts delivering its events to the listener
     * 
     * @return the id the service gave the request, or -1 when it did not answer
     */
    public long request(String service, PosPayRequest request, IPosPayEventListener l) {
        ResponseVo response = (ResponseVo) connectionHelper.makeServiceRequest(service, request, ResponseVo.class);
        if (response == null) {
            return -1;
        }
        if (l != null) {
            deliverEvents(response.getRequestId(), l);
        }
        return response.getRequestId();
    }

    public long cancel() {
        return clientRequest("cancel");
    }

    public long sendInput(String input) {
        return clientRequest("sendInput/" + encode(input));
    }

    public long cancelInput(String input) {
        return clientRequest("cancelInput/" + encode(input));
    }

    public long addVoiceAuthCode(String response) {
        return clientRequest("addVoiceAuthCode/" + encode(response));
    }

    /**
     * @return the response, or <code>null</code> when the service has none
     */
    public JSONData getResponse(int profileNumber, String responseType, String responseId) {
        return connectionHelper.makeClientRequest(null, "getResponse/" + responseType + "/" + responseId, ResponseVo.class);
    }

    /**
     * @return the receipt, or <code>null</code> when the service has none
     */
    public JSONData getReceipt(int profileNumber, String receiptNumber) {
        return connectionHelper.makeClientRequest(null, "getReceipt/" + receiptNumber, ResponseVo.class);
    }

    public JSONData getMerchantInfo(PosPayRequest request) {
        return connectionHelper.makeServiceRequest(MERCHANT_INFORMATION_SERVICE, request, MerchantVo.class);
    }

    /**
     * @return 0 when the service answered, -1 when not
     */
    private long clientRequest(String clientMethod) {
        return connectionHelper.makeClientRequest(null, clientMethod) == null ? -1 : 0;
    }

    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the service for the events of the request until it has no more: 200 brings an event,
     * 204 means none yet, anything else ends the delivery.
     */
    private void deliverEvents(final long requestId, final IPosPayEventListener l) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        HttpResponse response = connectionHelper.makeEventRequest(String.valueOf(requestId));
                        int status = response.getStatusLine().getStatusCode();
                        String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "utf-8");
                        if (status == 200) {
                            l.onEvent((PosPayEvent) JSONWrapper.deserialize(body, PosPayEvent.class));
                        } else if (status != 204) {
                            LOG.debug("Events of request " + requestId + " ended with status " + status);
                            return;
                        }
                    }
                } catch (Exception e) {
                    LOG.error("Event delivery of request " + requestId + " stopped", e);
                }
            }
        }, "pospay-events-" + requestId);
        thread.setDaemon(true);
        thread.start();
    }
}
