/*
 * Stand-in for the app's server, which is not to be had (not the real server's code). A JDK
 * com.sun.net.httpserver server: HTTPS on 127.0.0.1:443 for api-one.example, api-two.example and
 * upload.example, plain HTTP on 127.0.0.1:80 for pict.example, routed by Host header and path, each
 * endpoint as model/api declares it and answering in the envelope its observer reads. It works on an
 * in-memory copy of seed.json (system property standin.seed), loaded fresh on every start; pictures
 * and the APK are served from files/ beside the seed, uploads go to a temporary folder.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer implements AutoCloseable {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] USER_FIELDS = {"id", "name", "stno", "address", "logo", "isfirstlogin",
            "isfirstfinpwd", "lastlogintime", "stationUrl"};

    private final Path files;
    private final Path uploads;
    private final JsonArray stations, records, orders, versions;
    private final HttpsServer https;
    private final HttpServer http;
    private int lastId;

    /** Loads the seed fresh and serves HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80. */
    public static StandInServer start() {
        try {
            return new StandInServer(Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json")),
                    System.getProperty("standin.keystore", "target/tls/server.p12"));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Runs the server alone until the process is killed. */
    public static void main(String[] args) {
        StandInServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        System.out.println("stand-in server on 127.0.0.1:443 (HTTPS) and :80 (HTTP)");
    }

    private StandInServer(Path seed, String keystore) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        stations = data.getAsJsonArray("stations");
        records = data.getAsJsonArray("records");
        orders = data.getAsJsonArray("orders");
        versions = data.getAsJsonArray("versions");
        files = seed.toAbsolutePath().getParent().resolve("files");
        // explicit JDK providers: under Robolectric Conscrypt comes first
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            https.start(); // a server never started keeps its port until its selector has run
            https.stop(0);
            throw e;
        }
        uploads = Files.createTempDirectory("standin-uploads");
        https.createContext("/", this::handle);
        http.createContext("/", this::handle);
        https.start();
        http.start();
    }

    /** Stores a version of an app type; getVersion answers the highest versionCode stored. */
    public synchronized void addVersion(String appType, int versionCode, String version, String content, String downUrl) {
        JsonObject v = new JsonObject();
        v.addProperty("appType", appType);
        v.addProperty("versionCode", versionCode);
        v.addProperty("version", version);
        v.addProperty("content", content);
        v.addProperty("downUrl", downUrl);
        versions.add(v);
    }

    @Override
    public void close() {
        https.stop(0);
        http.stop(0);
        try (Stream<Path> walk = Files.walk(uploads)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded"))
            q.putAll(params(new String(body, StandardCharsets.UTF_8)));
        Object reply;
        try {
            synchronized (this) {
                reply = route(host, path, q, body, type);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply instanceof JsonElement)
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        else if (reply instanceof Path)
            send(ex, 200, URLConnection.guessContentTypeFromName(path), Files.readAllBytes((Path) reply));
        else
            send(ex, 404, "text/plain", ("no " + host + path).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String host, String path, Map<String, String> q, byte[] body, String type) throws IOException {
        switch (host + path) {
            case "api-one.example/BBApi/station/loginStaion": return login(q);
            case "api-one.example/BBApi/station/setLoginPwd": return setLoginPwd(q);
            case "api-one.example/BBApi/balance/getAmount": return wallet(q);
            case "api-one.example/BBApi/balance/getAmountDetailed": return detailed(q);
            case "api-one.example/BBApi/balance/getMoneyByAliPay":
                return withdraw(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "api-two.example/apporder/order/version/getVersion": return version(q.get("appType"));
            case "api-two.example/order/tCheckoutOrder/selectGeneralIncomeOrder": return orders(q, "all");
            case "api-two.example/order/tCheckoutOrder/selectAllJalneFenOrder": return orders(q, "app");
            case "api-two.example/order/tCheckoutOrder/selectPadSystemOrder": return orders(q, "system");
            case "api-two.example/order/tOrderRefund/selectAllOrderRefund": return orders(q, "refund");
            case "api-two.example/order/tCheckoutOrder/orderDetails": return orderDetails(q.get("orderId"));
            case "upload.example/order/padOrder/getSavePath": return upload(body, type);
            default:
                if (host.equals("api-two.example") && path.startsWith("/download/"))
                    return file(files, path.substring("/download/".length()));
                if (host.equals("pict.example"))
                    return path.startsWith("/upload/") ? file(uploads, path.substring("/upload/".length()))
                            : file(files, path.substring(1));
                return null;
        }
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject st = find(stations, "stno", q.get("stNo"));
        if (st == null || !str(st, "loginPwd").equals(q.get("loginPwd")))
            return base(500, "账号或密码错误", null);
        JsonObject user = new JsonObject();
        for (String k : USER_FIELDS)
            user.add(k, st.get(k));
        st.addProperty("lastlogintime", now());
        return base(200, "登录成功", user);
    }

    private JsonObject setLoginPwd(Map<String, String> q) {
        JsonObject st = find(stations, "id", q.get("id"));
        if (st == null)
            return base(500, "站点不存在", null);
        if (!str(st, "loginPwd").equals(q.get("orgPwd")))
            return base(500, "原密码错误", null);
        if (str(q.get("newPwd")).isEmpty())
            return base(500, "新密码不能为空", null);
        st.addProperty("loginPwd", q.get("newPwd"));
        st.addProperty("isfirstlogin", "0");
        return base(200, "修改成功", null);
    }

    /** An unknown station gets an empty result, which the main screen reports. */
    private JsonObject wallet(Map<String, String> q) {
        JsonObject st = find(stations, "id", q.get("companyId"));
        if (st == null)
            return base(200, "账户不存在", null);
        JsonObject w = new JsonObject();
        w.add("amount", st.get("amount"));
        w.add("finAcct", st.get("finAcct"));
        return base(200, "成功", w);
    }

    /** flag "" or missing: every balance change; otherwise only records of that flag ("-2" withdrawals). */
    private JsonObject detailed(Map<String, String> q) {
        String flag = str(q.get("flag"));
        List<JsonObject> list = select(records, r -> str(r, "companyId").equals(q.get("companyId"))
                && (flag.isEmpty() || flag.equals(str(r, "flag"))), "createTime");
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.add("list", page(list, q));
        return base(200, "成功", d);
    }

    private JsonObject withdraw(JsonObject m) {
        JsonObject st = find(stations, "id", str(m, "userId"));
        if (st == null)
            return base(500, "账户不存在", null);
        if (isNull(st.get("finAcct")))
            return base(500, "未绑定支付宝账户", null);
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(m, "amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0)
            return base(500, "提现金额有误", null);
        BigDecimal balance = new BigDecimal(str(st, "amount"));
        if (amount.compareTo(balance) > 0)
            return base(500, "余额不足", null);
        String left = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        st.addProperty("amount", left);
        JsonObject r = new JsonObject();
        r.addProperty("id", "W" + (++lastId));
        r.addProperty("companyId", str(st, "id"));
        r.addProperty("flag", "-2");
        r.addProperty("createTime", now());
        r.addProperty("seqflag", "支出");
        r.addProperty("changeType", "提现");
        r.addProperty("money", amount.toPlainString());
        r.addProperty("amount", left);
        r.addProperty("state", 2);
        r.addProperty("lastUpdateTime", "");
        r.addProperty("payeeAccount", str(m, "payeeAccount"));
        r.addProperty("payeeRealName", str(m, "payeeRealName"));
        r.addProperty("remark", str(m, "remark"));
        records.add(r);
        return base(200, "提现申请已提交", null);
    }

    private JsonObject version(String appType) {
        JsonObject newest = null;
        for (JsonElement e : versions) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "appType").equals(appType)
                    && (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()))
                newest = v;
        }
        return newest == null ? base(500, "没有该应用的版本", null) : base(200, "成功", newest);
    }

    /** kind "all": every order of the station; "app"/"system": that kind; "refund": refunded ones. */
    private JsonObject orders(Map<String, String> q, String kind) {
        String car = str(q.get("carNumber")), number = str(q.get("orderNumber"));
        boolean refund = kind.equals("refund");
        List<JsonObject> list = select(orders, o -> str(o, "stationId").equals(q.get("stationId"))
                && (kind.equals("all") || (refund ? o.has("refundTime") : kind.equals(str(o, "kind"))))
                && str(o, "carNumber").contains(car) && str(o, "orderNumber").contains(number),
                refund ? "refundTime" : "feeDate");
        return inspect(200, "成功", page(list, q), list.size());
    }

    private JsonObject orderDetails(String orderId) {
        JsonArray result = new JsonArray();
        JsonObject o = find(orders, "id", orderId);
        if (o != null) {
            JsonObject d = o.deepCopy();
            if (!d.has("createTime"))
                d.add("createTime", o.get("feeDate"));
            JsonObject refund = null;
            if (o.has("refundTime")) {
                refund = new JsonObject();
                refund.add("refundTime", o.get("refundTime"));
                refund.addProperty("refundMoney", new BigDecimal(str(o, "refundMoney")).setScale(2).toPlainString());
                refund.add("refundRemark", o.get("refundRemark"));
                refund.add("refundReason", o.get("refundReason"));
            }
            d.add("refundMap", refund);
            result.add(d);
        }
        return inspect(200, "成功", result, result.size());
    }

    /** Saves multipart part "file"; the answer is its path, which pict.example then serves. */
    private JsonObject upload(byte[] body, String type) throws IOException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.substring(0, head).contains("; name=\"file\""))
                    continue;
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
                String name = (++lastId) + "-" + (f.find() ? f.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "file");
                Files.write(uploads.resolve(name),
                        part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                return inspect(200, "上传成功", new JsonPrimitive("upload/" + name), 1);
            }
        }
        return inspect(500, "没有上传文件", null, 0);
    }

    private static Path file(Path dir, String rel) {
        Path p = dir.resolve(rel).normalize();
        return p.startsWith(dir) && Files.isRegularFile(p) ? p : null;
    }

    /** Matching objects, newest first by the given date key (later-added first among equal dates). */
    private static List<JsonObject> select(JsonArray all, Predicate<JsonObject> keep, String dateKey) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--)
            if (keep.test(all.get(i).getAsJsonObject()))
                list.add(all.get(i).getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject o) -> str(o, dateKey)).reversed());
        return list;
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> q) {
        int num = number(q.get("pageNum"), 1), size = number(q.get("pageSize"), 10);
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (num - 1) * size); i < Math.min(list.size(), num * size); i++)
            a.add(list.get(i));
        return a;
    }

    private static JsonObject find(JsonArray all, String key, String value) {
        for (JsonElement e : all)
            if (value != null && value.equals(str(e.getAsJsonObject(), key)))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject base(int code, String message, JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("result", result == null ? JsonNull.INSTANCE : result);
        return r;
    }

    private static JsonObject inspect(int errcode, String errmsg, JsonElement result, long count) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", errcode);
        r.addProperty("errmsg", errmsg);
        r.add("result", result == null ? JsonNull.INSTANCE : result);
        r.addProperty("count", count);
        return r;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static boolean isNull(JsonElement e) {
        return e == null || e.isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        return isNull(o.get(key)) ? "" : o.get(key).getAsString();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int number(String s, int orElse) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
