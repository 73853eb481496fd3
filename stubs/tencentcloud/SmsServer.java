/*
 * Stand-in for the Tencent Cloud SMS server (API 2021-01-11, SendSms), which is out of reach
 * here. It sends nothing: each message is printed and kept in `sent`.
 */
package tencentcloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class SmsServer {

    public final List<String> sent = new CopyOnWriteArrayList<>();

    private final List<String> appIds;

    private final AtomicLong serialNo = new AtomicLong();

    private final HttpServer server;

    private SmsServer(int port, List<String> appIds) throws IOException {
        this.appIds = appIds;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // Any path and body is handled without checking the TC3 request signature, the credentials
        // or the X-TC-Action header, unlike the real Tencent Cloud API, which rejects unsigned or
        // wrongly signed requests.
        server.createContext("/", exchange -> {
            JsonObject response = handle(JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
            response.addProperty("RequestId", UUID.randomUUID().toString());
            JsonObject body = new JsonObject();
            body.add("Response", response);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public static SmsServer start(int port, String... appIds) throws IOException {
        return new SmsServer(port, Arrays.asList(appIds));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject handle(JsonObject request) {
        JsonObject response = new JsonObject();
        JsonElement appId = request.get("SmsSdkAppId");
        if (appId == null || !appIds.contains(appId.getAsString())) {
            JsonObject error = new JsonObject();
            error.addProperty("Code", "InvalidParameterValue.SdkAppIdNotExist");
            error.addProperty("Message", "unknown SmsSdkAppId " + appId);
            response.add("Error", error);
            return response;
        }
        JsonArray statuses = new JsonArray();
        for (JsonElement number : request.getAsJsonArray("PhoneNumberSet")) {
            String phoneNumber = number.getAsString();
            boolean valid = phoneNumber.matches("\\+[0-9]+");
            JsonObject status = new JsonObject();
            status.addProperty("SerialNo", appId.getAsString() + "-" + serialNo.incrementAndGet());
            status.addProperty("PhoneNumber", phoneNumber);
            status.addProperty("Fee", valid ? 1 : 0);
            status.add("SessionContext", request.get("SessionContext"));
            status.addProperty("Code", valid ? "Ok" : "InvalidParameterValue.IncorrectPhoneNumber");
            statuses.add(status);
            if (valid) {
                String message = phoneNumber + " app=" + appId + " sign=" + request.get("SignName")
                        + " template=" + request.get("TemplateId") + " params=" + request.get("TemplateParamSet");
                System.out.println("SMS " + message);
                sent.add(message);
            }
        }
        response.add("SendStatusSet", statuses);
        return response;
    }

    /** port appId... */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
    }
}
