// Stand-in for the WeChat API servers, which cannot be reached from here. It is not the real
// service: it knows only the apps given on its command line, keeps its state in memory and
// computes each answer from the request.
//
// Run: java stubs/WxApiStub.java PORT APPID=SECRET...   (port 0 takes a free one; the first line
// printed is the port). GET /stub/authorize?appid=&user=&scope= hands out a one-time code, as the
// WeChat client does after wx.login or the web authorization page.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WxApiStub {

    record Code(String appId, String user, String scope) {}

    record WebToken(String user, String openId, String scope) {}

    static final Map<String, String> secrets = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, Code> codes = new HashMap<>();
    static final Set<String> usedCodes = new HashSet<>();
    static final Map<String, WebToken> webTokens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (int i = 1; i < args.length; i++) {
            String[] app = args[i].split("=", 2);
            secrets.put(app[0], app[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", WxApiStub::handle);
        server.start();
        System.out.println(server.getAddress().getPort());
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object reply;
        synchronized (WxApiStub.class) {
            reply = switch (ex.getRequestURI().getPath()) {
                case "/stub/authorize" -> authorize(q);
                case "/cgi-bin/token" -> token(q);
                case "/cgi-bin/ticket/getticket" -> ticket(q);
                case "/wxa/getwxacodeunlimit" -> qrCode(q, body);
                case "/sns/jscode2session" -> codeToSession(q);
                case "/sns/oauth2/access_token" -> webAccessToken(q);
                case "/sns/userinfo" -> userInfo(q);
                default -> null;
            };
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
        String type = reply instanceof byte[] ? "image/png"
                : String.valueOf(reply).startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static String authorize(Map<String, String> q) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, new Code(q.get("appid"), q.get("user"), q.getOrDefault("scope", "snsapi_base")));
        return code;
    }

    static String token(Map<String, String> q) {
        String fail = checkApp(q);
        if (fail != null) {
            return fail;
        }
        // A new token replaces the app's previous one.
        String token = random("at");
        tokens.put(q.get("appid"), token);
        return json("access_token", token, "expires_in", 7200);
    }

    static String ticket(Map<String, String> q) {
        if (!tokens.containsValue(q.get("access_token"))) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        return json("errcode", 0, "errmsg", "ok", "ticket", random("ticket"), "expires_in", 7200);
    }

    static Object qrCode(Map<String, String> q, String body) throws IOException {
        if (!tokens.containsValue(q.get("access_token"))) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        String scene = field(body, "scene");
        if (scene == null || scene.isEmpty() || scene.length() > 32) {
            return error(40169, "invalid length for scene");
        }
        String width = field(body, "width");
        int size = width == null ? 430 : Integer.parseInt(width);
        // Squares of black and white chosen by the bits of the scene's hash.
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int hash = scene.hashCode(), cell = Math.max(1, size / 8);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int bit = ((y / cell) * 8 + x / cell) % 32;
                img.setRGB(x, y, (hash >>> bit & 1) == 1 ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String codeToSession(Map<String, String> q) {
        String fail = checkApp(q);
        Code code = fail == null ? useCode(q.get("appid"), q.get("js_code")) : null;
        if (code == null) {
            return fail != null ? fail : codeError(q.get("js_code"));
        }
        return json("session_key", random("sk"), "openid", openId(code), "unionid", unionId(code.user()));
    }

    static String webAccessToken(Map<String, String> q) {
        String fail = checkApp(q);
        Code code = fail == null ? useCode(q.get("appid"), q.get("code")) : null;
        if (code == null) {
            return fail != null ? fail : codeError(q.get("code"));
        }
        String token = random("web"), openId = openId(code);
        webTokens.put(token, new WebToken(code.user(), openId, code.scope()));
        List<Object> reply = new ArrayList<>(List.of("access_token", token, "expires_in", 7200,
                "refresh_token", random("rt"), "openid", openId, "scope", code.scope()));
        if (code.scope().contains("snsapi_userinfo")) {
            reply.addAll(List.of("unionid", unionId(code.user())));
        }
        return json(reply.toArray());
    }

    static String userInfo(Map<String, String> q) {
        WebToken token = webTokens.get(q.get("access_token"));
        if (token == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        if (!token.openId().equals(q.get("openid"))) {
            return error(40003, "invalid openid");
        }
        if (!token.scope().contains("snsapi_userinfo")) {
            return error(48001, "api unauthorized");
        }
        return json("openid", token.openId(), "nickname", token.user(), "sex", 0, "province", "",
                "city", "", "country", "", "headimgurl", "", "privilege", List.of(),
                "unionid", unionId(token.user()));
    }

    /**
     * The error for an unknown app id or a wrong secret, null when the app checks.
     */
    static String checkApp(Map<String, String> q) {
        String secret = secrets.get(q.get("appid"));
        if (secret == null) {
            return error(40013, "invalid appid");
        }
        return secret.equals(q.get("secret")) ? null : error(40125, "invalid appsecret");
    }

    /**
     * Takes a one-time code of this app; null when it is unknown or already used.
     */
    static Code useCode(String appId, String value) {
        Code code = codes.get(value);
        if (code == null || !Objects.equals(code.appId(), appId)) {
            return null;
        }
        codes.remove(value);
        usedCodes.add(value);
        return code;
    }

    static String codeError(String value) {
        return usedCodes.contains(value) ? error(40163, "code been used") : error(40029, "invalid code");
    }

    static String openId(Code code) {
        return "o" + UUID.nameUUIDFromBytes((code.appId() + "/" + code.user()).getBytes(StandardCharsets.UTF_8));
    }

    static String unionId(String user) {
        return "u" + UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8));
    }

    static String random(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    static String error(int code, String message) {
        return json("errcode", code, "errmsg", message);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /**
     * A string or number field of a flat JSON object.
     */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(json);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
    }

    static String json(Object... kv) {
        StringJoiner out = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) {
            out.add(value(kv[i]) + ":" + value(kv[i + 1]));
        }
        return out.toString();
    }

    static String value(Object v) {
        if (v instanceof Number) {
            return v.toString();
        }
        if (v instanceof List<?> list) {
            StringJoiner out = new StringJoiner(",", "[", "]");
            list.forEach(e -> out.add(value(e)));
            return out.toString();
        }
        return "\"" + String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
