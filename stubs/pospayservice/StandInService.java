/*
 * A stand-in for the pospay service, the service on the POS machine that drives the payment
 * terminal. It is not part of this project: it answers the client's HTTP calls as the service
 * would, without a terminal, so that every call of the library can run here.
 */
package pospayservice;

import com.obvoza.pospay.communication.utils.CommonConfig;
import com.obvoza.pospay.utils.JSON.JSONWrapper;
import com.pos.client.events.PosPayEvent;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PosPayRequest;
import com.pos.pospayinterface.util.ResponseVo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Listens on the service and event ports of {@link CommonConfig}. Each service request is
 * numbered and answered; its events are queued until the client takes them.
 */
public class StandInService {

    /** The events of one request, and whether more may come. */
    private static class Transaction {
        final BlockingQueue<PosPayEvent> events = new LinkedBlockingQueue<PosPayEvent>();
        volatile boolean open = true;
    }

    private final AtomicLong requestIds = new AtomicLong();
    private final Map<Long, ResponseVo> responses = new ConcurrentHashMap<Long, ResponseVo>();
    private final Map<Long, Transaction> transactions = new ConcurrentHashMap<Long, Transaction>();
    private volatile long openTransaction;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer serviceServer;
    private HttpServer eventServer;

    public static void main(String[] args) throws IOException {
        new StandInService().start();
        System.out.println("pospay stand-in listening on ports " + CommonConfig.getInstance().SERVICE_PORT
                + " and " + CommonConfig.getInstance().EVENT_PORT);
    }

    public void start() throws IOException {
        CommonConfig config = CommonConfig.getInstance();
        serviceServer = HttpServer.create(new InetSocketAddress(config.HOST, Integer.parseInt(config.SERVICE_PORT)), 0);
        serviceServer.createContext("/service/", exchange -> handle(exchange, this::service));
        serviceServer.createContext("/client/", exchange -> handle(exchange, this::client));
        serviceServer.setExecutor(executor);
        eventServer = HttpServer.create(new InetSocketAddress(config.HOST, Integer.parseInt(config.EVENT_PORT)), 0);
        eventServer.createContext("/manage/events/", exchange -> handle(exchange, this::events));
        eventServer.setExecutor(executor);
        serviceServer.start();
        eventServer.start();
    }

    public void stop() {
        serviceServer.stop(0);
        eventServer.stop(0);
        executor.shutdownNow();
    }

    private interface Handler {
        /** @return the JSON body of a 200 answer, or null for 404 */
        String answer(String[] path, String body) throws Exception;
    }

    private void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getRawPath().split("/");
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i], "utf-8");
            }
            String answer = handler.answer(path, read(exchange.getRequestBody()));
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else if (answer.isEmpty()) {
                exchange.sendResponseHeaders(204, -1);
            } else {
                byte[] bytes = answer.getBytes("utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** POST /service/name */
    private String service(String[] path, String body) throws Exception {
        String name = path[2];
        long id = requestIds.incrementAndGet();
        ResponseVo response = response(id, name + " " + body);
        responses.put(id, response);
        Transaction transaction = new Transaction();
        transactions.put(id, transaction);
        transaction.events.add(event(id, 1, name + " started"));
        if ("cardTokenService".equals(name)) {
            openTransaction = id;
        } else {
            end(id, response.getResponseText());
        }
        if ("stopCardTokenService".equals(name) && responses.containsKey(openTransaction)) {
            end(openTransaction, responses.get(openTransaction).getResponseText());
        }
        if ("merchantInformationService".equals(name)) {
            PosPayRequest request = (PosPayRequest) JSONWrapper.deserialize(body, PosPayRequest.class);
            MerchantVo merchant = new MerchantVo();
            merchant.setMerchantId(request.getMerchantId());
            merchant.setTerminalId(request.getTerminalId());
            merchant.setMerchantName("Merchant " + request.getMerchantId());
            return JSONWrapper.serialize(merchant);
        }
        return JSONWrapper.serialize(response);
    }

    /** POST /client/method/value */
    private String client(String[] path, String body) {
        String method = path[2];
        if ("getResponse".equals(method) || "getReceipt".equals(method)) {
            ResponseVo kept = responses.get(NumberUtils.toLong(path[path.length - 1]));
            if (kept == null) {
                return null;
            }
            if ("getReceipt".equals(method)) {
                kept = response(kept.getRequestId(), "Receipt: " + kept.getResponseText());
            }
            return JSONWrapper.serialize(kept);
        }
        long id = openTransaction;
        String text = path.length > 3 ? method + " " + path[3] : method;
        Transaction transaction = transactions.get(id);
        if ("cancel".equals(method)) {
            end(id, "cancelled");
        } else if (transaction != null && transaction.open) {
            transaction.events.add(event(id, 2, text));
        }
        return JSONWrapper.serialize(response(id, text));
    }

    /** GET /manage/events/id: the next event, "" (204) while none is queued yet, null (404) once all are taken */
    private String events(String[] path, String body) throws InterruptedException {
        Transaction transaction = transactions.get(NumberUtils.toLong(path[3]));
        if (transaction == null) {
            return null;
        }
        PosPayEvent event = transaction.events.poll(transaction.open ? 1 : 0, TimeUnit.SECONDS);
        if (event == null && !transaction.open) {
            // The final event is queued before the transaction closes
            event = transaction.events.poll();
            if (event == null) {
                return null;
            }
        }
        return event == null ? "" : JSONWrapper.serialize(event);
    }

    private void end(long id, String text) {
        Transaction transaction = transactions.get(id);
        if (transaction != null && transaction.open) {
            transaction.events.add(event(id, 0, text));
            transaction.open = false;
        }
    }

    private static ResponseVo response(long id, String text) {
        ResponseVo response = new ResponseVo();
        response.setRequestId(id);
        response.setResponseCode("00");
        response.setResponseText(text);
        return response;
    }

    private static PosPayEvent event(long id, int eventId, String description) {
        PosPayEvent event = new PosPayEvent(eventId, description);
        event.setId(id);
        return event;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("utf-8");
    }
}
