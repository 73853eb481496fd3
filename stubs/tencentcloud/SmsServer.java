/*
 * Stand-in for the Tencent Cloud SMS server (API 2021-01-11, action SendSms), which cannot be
 * reached from here. It sends nothing: each message is printed and kept in `sent`.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class SmsServer {

    /** One line per message sent: number, app id, sign, template id, parameters. */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    private final Set<String> appIds;

    private final AtomicLong serialNo = new AtomicLong();

    private final HttpServer server;

    private SmsServer(int port, String... appIds) throws IOException {
        this.appIds = new HashSet<>(Arrays.asList(appIds));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject response = handle(exchange.getRequestHeaders().getFirst("X-TC-Action"), request);
            response.addProperty("RequestId", UUID.randomUUID().toString());
            JsonObject body = new JsonObject();
            body.add("Response", response);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public static SmsServer start(int port, String... appIds) throws IOException {
        return new SmsServer(port, appIds);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject handle(String action, JsonObject request) {
        if (!"SendSms".equals(action)) {
            return error("InvalidAction", "unknown action " + action);
        }
        String appId = request.has("SmsSdkAppId") ? request.get("SmsSdkAppId").getAsString() : null;
        if (!appIds.contains(appId)) {
            return error("InvalidParameterValue.SdkAppIdNotExist", "unknown SmsSdkAppId " + appId);
        }
        JsonArray statuses = new JsonArray();
        for (JsonElement number : array(request, "PhoneNumberSet")) {
            String phoneNumber = number.getAsString();
            boolean valid = phoneNumber.matches("\\+[0-9]+");
            JsonObject status = new JsonObject();
            status.addProperty("SerialNo", appId + "-" + serialNo.incrementAndGet());
            status.addProperty("PhoneNumber", phoneNumber);
            status.addProperty("Fee", valid ? 1 : 0);
            status.add("SessionContext", request.get("SessionContext"));
            status.addProperty("Code", valid ? "Ok" : "InvalidParameterValue.IncorrectPhoneNumber");
            status.addProperty("Message", valid ? "send success" : "incorrect phone number " + phoneNumber);
            statuses.add(status);
            if (valid) {
                String message = phoneNumber + " app=" + appId + " sign=" + request.get("SignName")
                        + " template=" + request.get("TemplateId")
                        + " params=" + array(request, "TemplateParamSet");
                System.out.println("SMS " + message);
                sent.add(message);
            }
        }
        JsonObject response = new JsonObject();
        response.add("SendStatusSet", statuses);
        return response;
    }

    private static JsonArray array(JsonObject request, String name) {
        return request.has(name) ? request.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", code);
        error.addProperty("Message", message);
        JsonObject response = new JsonObject();
        response.add("Error", error);
        return response;
    }

    /** Arguments: port appId... ; serves until stopped. */
    public static void main(String[] args) throws IOException {
        SmsServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("SMS stand-in on localhost:" + server.getPort());
    }
}
