// Stand-in for the card-payment SDK's pay server (the SDK's com.zenbevio.secure.request.HttpRequest
// posts to it): a billing stand-in. It answers each request by its path, so that the SDK's screens
// run (pay init with the supported banks, bank lookup of a card number, SMS code sent), and it
// REFUSES every payment (result_pay FAILURE, unpaid). Only a test's own call to answerPaid(key)
// makes it answer paid, signed with the merchant key the test hands in. The SDK's requests are
// encrypted; the stand-in does not read them.
// Start: PaySdkServer.start(0) and set the system property zenbevio.server to its baseUrl().
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class PaySdkServer {
    private static volatile String paidKey;
    private final HttpServer server;

    private PaySdkServer(HttpServer server) {
        this.server = server;
    }

    public static PaySdkServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", PaySdkServer::handle);
            server.start();
            return new PaySdkServer(server);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Test hook: payments are answered paid, signed with the given merchant MD5 key. */
    public static void answerPaid(String md5Key) {
        paidKey = md5Key;
    }

    /** Back to the default: every payment is refused. */
    public static void answerUnpaid() {
        paidKey = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = answer(path).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String answer(String path) {
        switch (path) {
        case "init":
            return "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"token\":\"" + UUID.randomUUID()
                    + "\",\"sign_type\":\"4\",\"pay_type\":\"1\",\"card_list_flag\":\"false\",\"bind_mob\":\"\","
                    + "\"help_info\":\"请填写银行预留的姓名和身份证号\",\"service_phone\":\"4000000000\","
                    + "\"channel_flag\":{\"0\":\"0100000\",\"1\":\"0100011\"},\"agreement_list\":[],\"support_banks\":["
                    + "{\"bank_code\":\"01020000\",\"bank_name\":\"工商银行\",\"card_type\":\"0\",\"status\":\"0\"},"
                    + "{\"bank_code\":\"01030000\",\"bank_name\":\"农业银行\",\"card_type\":\"0\",\"status\":\"0\"},"
                    + "{\"bank_code\":\"01020000\",\"bank_name\":\"工商银行\",\"card_type\":\"1\",\"status\":\"0\"}]}";
        case "bankcardbin":
            return "{\"ret_code\":\"0000\",\"bank_code\":\"01020000\",\"bank_name\":\"工商银行\",\"card_type\":\"0\",\"card_length\":\"19\"}";
        case "sms":
            return "{\"ret_code\":\"8888\",\"ret_msg\":\"短信验证码已发送\",\"token\":\"" + UUID.randomUUID() + "\"}";
        case "pay":
            String key = paidKey;
            if (key == null)
                return "{\"ret_code\":\"B1004\",\"ret_msg\":\"支付未完成\",\"result_pay\":\"FAILURE\"}";
            Map<String, String> result = new TreeMap<>();
            result.put("ret_code", "0000");
            result.put("ret_msg", "交易成功");
            result.put("result_pay", "SUCCESS");
            result.put("oid_paybill", UUID.randomUUID().toString().replace("-", ""));
            result.put("sign_type", "MD5");
            StringBuilder text = new StringBuilder();
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, String> e : result.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
                json.append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append("\",");
            }
            return json.append("\"sign\":\"").append(Store.md5(text + "key=" + key)).append("\"}").toString();
        default:
            return "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\"}";
        }
    }
}
