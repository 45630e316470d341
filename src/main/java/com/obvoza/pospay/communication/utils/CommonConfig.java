package com.obvoza.pospay.communication.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Where the pospay service is found. The values come from pospay.properties on the class path;
 * a JVM system property of the same key overrides each of them.
 */
public class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    public final String PROTOCOL;
    public final String HOST;
    public final String SERVICE_PORT;
    public final String EVENT_PORT;
    /** Maximum time to attempt a connection in ms, 0 means no limit. */
    public final long CONNECT_TIMEOUT;
    /** Time between connection attempts in ms. */
    public final long CONNECT_RETRYINTERVAL;
    /** For example "http://localhost:"; a port follows. */
    public final String BASE_URI;
    public final String HANDLER_URL;

    private CommonConfig() {
        Properties properties = new Properties();
        try (InputStream in = CommonConfig.class.getResourceAsStream("/pospay.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read pospay.properties", e);
        }
        properties.putAll(System.getProperties());
        PROTOCOL = properties.getProperty("pospay.protocol");
        HOST = properties.getProperty("pospay.host");
        SERVICE_PORT = properties.getProperty("pospay.servicePort");
        EVENT_PORT = properties.getProperty("pospay.eventPort");
        CONNECT_TIMEOUT = Long.parseLong(properties.getProperty("pospay.connectTimeout"));
        CONNECT_RETRYINTERVAL = Long.parseLong(properties.getProperty("pospay.connectRetryInterval"));
        BASE_URI = PROTOCOL + "://" + HOST + ":";
        HANDLER_URL = BASE_URI + SERVICE_PORT;
    }

    public static CommonConfig getInstance() {
        return INSTANCE;
    }
}
