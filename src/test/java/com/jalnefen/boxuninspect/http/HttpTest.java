/*
 * Checks the shared OkHttp client in Http and the three response observers. A JDK HttpServer on a
 * free localhost port records each request's path and its Cookie, Accept and platform headers, and
 * answers {"code":200}. It also sets or expires a SESSION cookie on /set and /drop. restart
 * rebuilds the client through Http.init, so the tests can check that cookies outlive the client.
 * The observer test feeds each observer the same successes, failures, null and errors, then
 * compares the codes and messages they map to.
 */
package com.jalnefen.boxuninspect.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.http.response.BreakResultResponse;
import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /** A tiny local server: "/set" sets a cookie, "/drop" expires it; every request's headers are kept. */
    private HttpServer server;
    /**
     * Entries are in request order because call runs each request synchronously before returning.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; call reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            seen.add(path + " cookie=" + ex.getRequestHeaders().getFirst("Cookie") + " accept="
                    + ex.getRequestHeaders().getFirst("Accept") + " platform=" + ex.getRequestHeaders().getFirst("platform"));
            if (path.equals("/set"))
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=abc; Path=/; Max-Age=3600");
            if (path.equals("/drop"))
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=; Path=/; Max-Age=0");
            byte[] body = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String call(String path) throws Exception {
        String url = "http://localhost:" + server.getAddress().getPort() + path;
        // execute blocks until the answer arrives, and try-with-resources closes the response once
        // the body has been read.
        try (okhttp3.Response response = Http.CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** A new client over the same preferences, as the next start of the app makes. */
    private void restart() {
        Http.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cookieSetByAnAnswerIsSentAgainAfterRestart() throws Exception {
        call("/set");
        restart();
        call("/next");
        // seen.get(1) is the request made after the restart. It still carries the cookie, plus the
        // Accept and platform headers the interceptors add.
        assertEquals("/next cookie=SESSION=abc accept=application/json platform=android", seen.get(1));
    }

    @Test
    public void expiredCookieRemovesTheStoredOne() throws Exception {
        call("/set");
        call("/drop");
        restart();
        call("/next");
        // The third request sends no Cookie header, so getFirst returns null. The expired cookie
        // was therefore deleted from storage, not just skipped.
        assertEquals("/next cookie=null accept=application/json platform=android", seen.get(2));
    }

    @Test
    public void bothInterceptorsRunOnEveryRequest() throws Exception {
        // Clearing the log keeps lines from earlier tests out of the request and response lines
        // compared below.
        ShadowLog.clear();
        assertEquals("{\"code\":200}", call("/a"));
        call("/b");
        assertTrue(seen.get(0).endsWith("accept=application/json platform=android"));
        assertTrue(seen.get(1).endsWith("accept=application/json platform=android"));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("boxuninspect"))
            if (item.msg.startsWith("请求") || item.msg.startsWith("响应"))
                logged.add(item.msg.replace(":" + server.getAddress().getPort(), ""));
        assertEquals(Arrays.asList("请求：GET http://localhost/a", "响应：200 http://localhost/a {\"code\":200}",
                "请求：GET http://localhost/b", "响应：200 http://localhost/b {\"code\":200}"), logged);
    }

    /**
     * Sends one success, one failure, one null and then nine throwables, the same sequence for
     * every observer, so all three must map errors identically.
     */
    private static <R> void feed(Observer<R> observer, R ok, R failed) {
        observer.onNext(ok);
        observer.onNext(failed);
        observer.onNext(null);
        for (Throwable e : Arrays.asList(new ConnectException("refused"), new EOFException(),
                new JsonSyntaxException("bad"), httpError(502), new SocketTimeoutException(), httpError(404),
                httpError(400), new UnknownHostException("api-one.example"), new IllegalStateException("boom")))
            observer.onError(e);
    }

    private static HttpException httpError(int code) {
        // Response.error builds a non-2xx Retrofit response with an empty body, which
        // HttpException wraps with that status code.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    private static <T> T parse(String json, TypeToken<T> type) {
        // Parsing with Http.GSON gives the response objects exactly as the app's own parser would
        // build them.
        return Http.GSON.fromJson(json, type.getType());
    }

    @Test
    public void observersMapCodesAndTransportErrors() {
        // One expected line for each throwable, in feed's order, all with code -1281.
        // ConnectException and UnknownHostException share a message, as do EOFException and
        // JsonSyntaxException. HTTP 502, 404 and 400 each get their own message. Any other
        // exception falls back to its toString.
        List<String> errors = Arrays.asList("-1281 无法连接服务器", "-1281 数据异常", "-1281 数据异常",
                "-1281 服务器拒绝访问", "-1281 连接服务器超时", "-1281 未找到服务器", "-1281 服务器异常(400)",
                "-1281 无法连接服务器", "-1281 java.lang.IllegalStateException: boom");

        List<String> base = new ArrayList<>();
        feed(new BaseObserver<String>() {
            protected void onSuccess(BaseResponse<String> r) { base.add("ok " + r.getResult()); }
            protected void onErr(int code, String message) { base.add(code + " " + message); }
        }, parse("{\"code\":200,\"result\":\"r\"}", new TypeToken<BaseResponse<String>>() { }),
                parse("{\"code\":500,\"message\":\"账号或密码错误\"}", new TypeToken<BaseResponse<String>>() { }));
        // For BaseResponse, code 200 is success; any other code goes to onErr with its message,
        // and a null response gives -1028.
        assertEquals(Arrays.asList("ok r", "500 账号或密码错误", "-1028 response is null"), base.subList(0, 3));
        assertEquals(errors, base.subList(3, base.size()));

        List<String> inspect = new ArrayList<>();
        feed(new InspectBaseObserver<String>() {
            protected void onSuccess(InspectBaseResponse<String> r) { inspect.add("ok " + r.getResult()); }
            protected void onErr(int code, String message) { inspect.add(code + " " + message); }
        }, parse("{\"errcode\":200,\"result\":\"r\"}", new TypeToken<InspectBaseResponse<String>>() { }),
                parse("{\"errcode\":0,\"errmsg\":\"没有上传文件\"}", new TypeToken<InspectBaseResponse<String>>() { }));
        // For InspectBaseResponse, errcode 200 is success and errcode 0 is a failure carrying
        // errmsg.
        assertEquals(Arrays.asList("ok r", "0 没有上传文件", "-1028 response is null"), inspect.subList(0, 3));
        assertEquals(errors, inspect.subList(3, inspect.size()));

        List<String> brk = new ArrayList<>();
        feed(new BreakResultObserver<String>() {
            protected void onSuccess(BreakResultResponse<String> r) { brk.add("ok"); }
            protected void onErr(int code, String message) { brk.add(code + " " + message); }
        }, parse("{\"error_code\":0}", new TypeToken<BreakResultResponse<String>>() { }),
                parse("{\"error_code\":200,\"reason\":\"查询失败\"}", new TypeToken<BreakResultResponse<String>>() { }));
        // For BreakResultResponse the sense is reversed: error_code 0 is success and 200 is a
        // failure carrying reason.
        assertEquals(Arrays.asList("ok", "200 查询失败", "-1028 response is null"), brk.subList(0, 3));
        assertEquals(errors, brk.subList(3, brk.size()));
    }
}
