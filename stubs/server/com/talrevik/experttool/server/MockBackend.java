/*
 * Stands in for the app's backend server (the API and web host that AuthService, ProfileService and
 * ProjectService call), for the tests and the start only. It runs in the same JVM on 127.0.0.1 with
 * a free port, answers every endpoint in the envelope that AbstractService checks
 * ({"retcode","retmsg","result"}, Content-Type exactly application/json;charset=UTF-8), keeps its
 * data in memory (Store) and serves uploaded files back at the URLs it hands out.
 */
package com.talrevik.experttool.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class MockBackend extends Store {

    /** A refused call: the retcode and retmsg of the reply (10011 = session expired). */
    public static class Fail extends RuntimeException {
        public final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private HttpServer http;
    private ServerSocket front;

    /** Starts a server on 127.0.0.1 with a free port. */
    public static MockBackend start() throws IOException {
        MockBackend b = new MockBackend();
        b.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        b.http.createContext("/", b::handle);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mock-backend");
            t.setDaemon(true);
            return t;
        });
        b.http.setExecutor(pool);
        b.http.start();
        b.front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!b.front.isClosed()) try {
                Socket c = b.front.accept();
                pool.execute(() -> relay(c, b.http.getAddress().getPort(), pool));
            } catch (IOException e) {
                // closed by stop()
            }
        });
        b.base = "http://127.0.0.1:" + b.front.getLocalPort();
        return b;
    }

    /**
     * The app's HTTP client leaves { } | unencoded in query strings (e.g. myNotificationList=[{"type":101}]), which
     * the JDK server refuses (400): this front encodes them in the request line and passes one request through.
     */
    private static void relay(Socket c, int port, ExecutorService pool) {
        try (c; Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = c.getInputStream(), back = s.getInputStream();
            OutputStream o = s.getOutputStream(), out = c.getOutputStream();
            o.write(head(in, true));
            pool.execute(() -> {
                try {
                    in.transferTo(o);
                } catch (IOException e) {
                    // the reply is sent and both ends are closed
                }
            });
            out.write(head(back, false));
            back.transferTo(out);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The first line of a request (its target encoded) or of a reply, then a header that ends the connection after it. */
    private static byte[] head(InputStream in, boolean request) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) != -1 && ch != '\n'; ) line.write(ch);
        String l = line.toString(ISO_8859_1).trim();
        if (request) l = l.replace("{", "%7B").replace("}", "%7D").replace("|", "%7C");
        return (l + "\r\nConnection: close\r\n").getBytes(ISO_8859_1);
    }

    /** "http://127.0.0.1:PORT", the API and web host for the app. */
    public String url() {
        return base;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        http.stop(0);
    }

    // ------------------------------------------------------------------ what tests and runs use

    /** The last SMS verification code issued for this mobile (registration or password reset). */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Ends every session of this expert: its next call gets 10011. */
    public synchronized void expireSession(String mobile) {
        sessions.values().removeAll(List.of(expertId(mobile)));
    }

    public synchronized long expertId(String mobile) {
        Long id = byMobile.get(mobile);
        if (id == null) throw new Fail(200004, "该手机号未注册");
        return id;
    }

    /**
     * Does what the endpoint at path does, as the expert with this mobile (null: no session),
     * e.g. another expert applying to join: act(m, "/investment/addApplyProject", "projectId", id,
     * "content", "hi"). A byte[] value is an uploaded file under that name. Returns the result.
     */
    public synchronized JSONObject act(String mobile, String path, Object... kv) {
        Req r = new Req();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = String.valueOf(kv[i]);
            if (kv[i + 1] instanceof byte[] b) {
                r.files.put(k, b);
                r.fileNames.put(k, k);
            } else if (kv[i + 1] != null) {
                r.p.put(k, String.valueOf(kv[i + 1]));
            }
        }
        r.user = mobile == null ? null : expertId(mobile);
        return (JSONObject) call(r, path);
    }

    /** Another expert registering through the SMS code, then filling in a name. Returns the id. */
    public synchronized long register(String mobile, String password, String name) {
        act(null, "/expert/registerInvestmentMobileRequestCode", "countryCode", "0086", "mobile", mobile);
        act(null, "/expert/registerInvestmentMobileVerify", "countryCode", "0086", "mobile", mobile,
                "password", password, "verifyCode", codes.get(mobile));
        act(mobile, "/expert/updateInvestmentInfo", "name", name);
        return expertId(mobile);
    }

    /** The staff's review of the uploaded business card: approved makes the expert authenticated. */
    public synchronized void reviewAuth(String mobile, boolean approved) {
        long id = expertId(mobile);
        authStatus.put(id, approved ? 1 : 0);
        experts.get(id).put("authLevel", approved ? 1 : 0);
    }

    /** The operators' page on using the app on a computer, offered to this expert (introUrl). */
    public synchronized void setIntroUrl(String mobile, String url) {
        experts.get(expertId(mobile)).put("introUrl", url);
    }

    /** A document uploaded to a project from outside the app (the app only lists them). */
    public synchronized JSONObject uploadDocument(String mobile, long projectId, String fileName, byte[] data) {
        long me = expertId(mobile);
        need(role(projectId, me) >= 0, 200011, "不是项目成员");
        JSONObject f = store(fileName, data, projectId);
        dyn(projectId, 3, 0, me, 0, 0, List.of(f.getLongValue("uploadId")), "");
        return f;
    }

    /** The operators' splash tip for a controller type: an image, a title and a link. */
    public synchronized void setTip(int controllerType, String title, String imageName, byte[] image, String link, int intervalSeconds) {
        tips.put(controllerType, obj("operationId", String.valueOf(seq()), "interval", String.valueOf(intervalSeconds),
                "title", title, "content", store(imageName, image, 0).getString("downloadUrl"), "pusherItem", obj("value", link)));
    }

    /** What setInvestmentDeviceId received: its parameters plus "user" (the session's expert). */
    public synchronized List<JSONObject> deviceReports() {
        return new ArrayList<>(devices);
    }

    // ------------------------------------------------------------------ HTTP

    private Object call(Req r, String path) {
        H h = routes.get(path);
        if (h == null) throw new Fail(404, "no such endpoint");
        if (!open.contains(path)) {
            if (r.user == null) throw new Fail(10011, "登录已失效，请重新登录");
            r.me = r.user;
        }
        return h.on(r);
    }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                byte[] b;
                synchronized (this) {
                    b = blobs.get(Long.parseLong(path.substring(8).replaceFirst("\\..*", "")));
                }
                if (b == null) {
                    x.sendResponseHeaders(404, -1);
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(path);
                x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                send(x, b);
                return;
            }
            if (!routes.containsKey(path)) {
                x.sendResponseHeaders(404, -1);
                return;
            }
            Req r = new Req(x);
            JSONObject env = obj("retcode", 0, "retmsg", "");
            try {
                synchronized (this) {
                    r.user = r.sid == null ? null : sessions.get(r.sid);
                    env.put("result", call(r, path));
                }
            } catch (Fail f) {
                env = obj("retcode", f.code, "retmsg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                env = obj("retcode", 200000, "retmsg", "参数错误");
            }
            if (r.newSid != null) x.getResponseHeaders().add("Set-Cookie", "stock_e=" + r.newSid + "; Path=/");
            x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(x, JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange x, byte[] b) throws IOException {
        x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }
}
