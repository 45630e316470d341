/*
 * Sends requests from this client to the pospay service over HTTP. Service and client calls build
 * a URI from config.HANDLER_URL and pass through createRequest, which serializes the request
 * object to JSON and POSTs it over an HttpURLConnection. That connection's output stream comes
 * from the retry loop in initHttpWriter, and a 200 response body is deserialized into a JSONData.
 * Event calls and getDefaultServiceClient use Apache HttpClient instances built by getClient,
 * which registers a plain socket scheme in a registry shared by every client from one helper.
 * Hosts, ports, timeouts and URLs all come from the CommonConfig singleton held in config.
 */
package com.obvoza.pospay.client.communication.util;

import com.obvoza.pospay.client.core.exceptions.JSONDeserializationException;
import com.obvoza.pospay.client.core.exceptions.JSONSerializationException;
import com.obvoza.pospay.communication.utils.CommonConfig;
import com.obvoza.pospay.utils.JSON.JSONData;
import com.obvoza.pospay.utils.JSON.JSONWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import net.sf.json.JSONException;

import org.apache.commons.lang.NullArgumentException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class that provides the ability to make service request such as
 * <ul>
 * <li>getDefaultServiceClient()</li>
 * <li>makeEventRequest(String action)</li>
 * <li>makeServiceRequest(String service, JSONData data)</li>
 * <li>makeClientRequest(JSONData request, String clientMethod)</li>
 * <li>isServiceRunning()</li>
 * </ul>
 * 
 * Uses {@link CommonConfig} for retrieving service configuration.
 * 
 * The methods that starts with "make" returns the response given from the service that is called
 * 
 */
public class ConnectionHelper {
    /**
     * Shared by every getClient call on this helper; registering under the same scheme name
     * replaces the earlier entry, so the registry keeps the port from the latest call.
     */
    private SchemeRegistry registry = new SchemeRegistry();
    final static Logger LOG = LoggerFactory.getLogger(ConnectionHelper.class);
    /**
     * Singleton configuration, fetched once per helper; its fields are read again on each request,
     * so they need to be set before the first call.
     */
    public CommonConfig config = CommonConfig.getInstance();

    public ConnectionHelper() {

    }

    public DefaultHttpClient getDefaultServiceClient() throws ClientProtocolException, IOException {
        // SERVICE_PORT is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException before any client is built.
        return getClient(getParams(), Integer.parseInt(config.SERVICE_PORT));
    }

    public HttpResponse makeEventRequest(String action) throws ClientProtocolException, IOException {
        // Registers EVENT_PORT in the shared registry, replacing any SERVICE_PORT entry made
        // earlier by getDefaultServiceClient.
        DefaultHttpClient client = getClient(getParams(), Integer.parseInt(config.EVENT_PORT));
        // BASE_URI is joined directly to the port; for action "x" the URI is BASE_URI + EVENT_PORT
        // + "/manage/events/x", sent as a GET.
        HttpGet get = new HttpGet(config.BASE_URI + config.EVENT_PORT + "/manage/events/" + action);
        return client.execute(get);
    }

    /**
     * Execute a service request
     * 
     * @param service
     *            a existing service is expected
     * @param data
     *            a {@link JSONData} is expected although no verification is done
     */
    public JSONData makeServiceRequest(String service, JSONData data) {
        return makeServiceRequest(service, data, null);
    }

    /**
     * With a null responseClass, the response type is left entirely to JSONWrapper.deserialize.
     */
    public JSONData makeServiceRequest(String service, JSONData data, Class<?> responseClass) {
        if (service == null) {
            throw new NullArgumentException("service");
        }
        // For service "pingService" this yields HANDLER_URL + "/service/pingService".
        String uri = config.HANDLER_URL + "/" + "service/" + service;

        return createRequest(uri, data, responseClass);
    }

    public JSONData makeClientRequest(JSONData request, String clientMethod) {
        return makeClientRequest(request, clientMethod, null);
    }

    /**
     * Execute a client request
     * 
     * @param request
     *            a {@link JSONData} is expected although no verification is done
     * @param clientMethod
     *            the client method to call
     * @return the deserialized response, or <code>null</code> on failure
     */
    public JSONData makeClientRequest(JSONData request, String clientMethod, Class<?> responseClass) {
        // No null check on clientMethod here, unlike makeServiceRequest; string concatenation
        // would put "null" into the path.
        return createRequest(config.HANDLER_URL + "/" + "client/" + clientMethod, request, responseClass);
    }

    /**
     * A JSONable class is expected here, although no verification is done
     * 
     * @param requestData
     * @param responseClass
     * @return the deserialized response, or <code>null</code> on failure
     */
    private JSONData createRequest(String uri, Object requestData, Class<?> responseClass) {
        // Stays null on every caught failure, so callers must treat a null return as "request
        // failed".
        JSONData data = null;
        try {
            URL url = new URL(uri);
            
            // A null requestData is sent as an empty POST body rather than as JSON.
            String serializedData = "";
            if (requestData != null) {
                try {
                    serializedData = JSONWrapper.serialize(requestData);
                } catch (JSONException e) {
                    LOG.error("Could not serialize requestData", e);
                    // Handled by the JSONSerializationException catch below, so the caller still
                    // gets null rather than an exception.
                    throw new JSONSerializationException("Could not serialize data");
                }               
            }

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();            
            LOG.info("Opened connection: " + uri);            
            // setDoOutput must come before the output stream is requested in initHttpWriter, or
            // the connection refuses to write a body.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");

            OutputStreamWriter writer = initHttpWriter(connection, "utf-8");
            if (writer == null) {
                LOG.error("Failed to connect to pospay service within timeout.");
                // This RuntimeException matches none of the catch clauses below, so unlike other
                // failures it reaches the caller.
                throw new RuntimeException("Failed to connect to pospay service within timeout.");
            }

            LOG.info("Sending data -->");
            LOG.debug(serializedData);
            writer.write(serializedData);
            writer.flush();
            // The body has to be written and closed before getResponseCode, which sends the
            // request and waits for the reply.
            writer.close();

            int responseCode = connection.getResponseCode();            

            // Any code other than 200, including other 2xx codes, is handled as a failure and
            // turns into a null return.
            if (responseCode != 200) {
                String errorString = "Wrong response code recieved RC: " + responseCode;
                throw new HttpResponseException(responseCode, errorString);
            }
            LOG.info("<-- Recieving data");
            // Get response data
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            StringBuilder builder = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so a body of two lines "{" and "}" becomes "{}";
            // this is harmless for JSON.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();            
            connection.disconnect();        
            LOG.debug(builder.toString());
            LOG.info("Closed connection: " + uri);

            // The cast assumes the deserialized object is a JSONData; a ClassCastException would
            // not be caught here.
            data = (JSONData) JSONWrapper.deserialize(builder.toString(), responseClass);
        } catch (JSONDeserializationException e) {
            LOG.error("Could not deserialize response", e);
        } catch (MalformedURLException e) {
            LOG.error("Provided URL is malformed: " + uri, e);
        } catch (JSONSerializationException e) {
            LOG.error("Could not serialize", e);
        } catch (HttpResponseException e) {
            LOG.error(e.getMessage(), e);
        } catch (IOException e) {
            // Also reached when the connection cannot be opened or the response cannot be read,
            // since those throw IOException too.
            LOG.error("Detected unexpected EOF while reading response", e);
        } catch (ClassNotFoundException e) {
            LOG.error("Could not deserialize response because JSONWrapper " +
            		"was unable to load correct class. This is either because of a" +
            		" malformed serialized JSONData with no enclosingType " +
            		"set or non-shared class reference", e);
        }
        return data;
    }

    /**
     * Repeats getOutputStream until it succeeds or CONNECT_TIMEOUT runs out, sleeping
     * CONNECT_RETRYINTERVAL ms after each failure; returns null on timeout.
     */
    private OutputStreamWriter initHttpWriter(HttpURLConnection connection, String charSet) {
        LOG.debug("initHttpWriter starting. " +
                "charSet=" + charSet + " connection=" + connection);
        
        long timeout = config.CONNECT_TIMEOUT; // Maximum time to attempt connections in ms, 0 means no limit.
        long retryInterval = config.CONNECT_RETRYINTERVAL;
        
        long timer = System.currentTimeMillis();
        OutputStreamWriter writer = null;
        boolean timerExhausted = false;

            while (writer == null && !timerExhausted) {
                try {
                    writer = new OutputStreamWriter(connection.getOutputStream(), charSet);
                } catch (IOException ioe) {
                    try {
					    LOG.debug("initHttpWriter " +
                                "connection.getOutputStream()=" + connection.getOutputStream());
                    } catch (IOException e) { }                    
                    
                    LOG.debug("initHttpWriter charSet=" + charSet);
                    
                    try {
                        LOG.debug("Failed to connect to pospay service. " +
                                "Retrying in " + retryInterval + " milliseconds if timer is not exhausted..");
                        Thread.sleep(retryInterval);
                    } catch (InterruptedException e) { }
                }

                // The timeout is checked after each attempt, so with timeout 5000 and interval
                // 1000 there are about five to six attempts; a timeout of 0 retries without end.
                timerExhausted = timeout != 0 && System.currentTimeMillis() - timer > timeout;
                if (timerExhausted) {
                    LOG.warn("Connect timer exhausted. Failed to connect " +
                            "within timeout of " + timeout + " milliseconds. " +
                            "charSet=" + charSet + " " +
                            "connection=" + connection);
                }
            }
            
            LOG.debug("initHttpWriter returning result");
            return writer;
    }

    /**
     * Verifies that the service is up and running
     * 
     * @return <code>true</code> if service is running, otherwise <code>false</code>
     */
    public boolean isServiceRunning() {
        try {
            // The Socket constructor itself connects, so reaching isConnected means the port
            // accepted the connection; any exception, including a bad port string, gives false.
            Socket socket = new Socket(config.HOST, Integer.parseInt(config.SERVICE_PORT));
            boolean connected = socket.isConnected();
            socket.close();
            return connected;
        } catch (Exception e) {
            return false;
        }
    }

    private DefaultHttpClient getClient(HttpParams params, int port) {
        // config.PROTOCOL names the scheme, and each call swaps in the given port for that name.
        registry.register(new Scheme(config.PROTOCOL, port, PlainSocketFactory.getSocketFactory()));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(registry);

        return new DefaultHttpClient(manager, params);
    }

    private HttpParams getParams() {
        HttpParams params = new BasicHttpParams();
        // HTTP/1.1 with a UTF-8 content charset, matching the utf-8 encoding used in
        // createRequest.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        return params;
    }
}
