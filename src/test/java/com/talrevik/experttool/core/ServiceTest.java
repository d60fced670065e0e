package com.talrevik.experttool.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.talrevik.common.exception.ApiFailureException;
import com.talrevik.common.exception.NetworkAccessException;
import com.talrevik.common.exception.UnexpectedResponseException;
import com.talrevik.common.exception.UserSessionExpiredException;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.service.AuthService;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** AbstractService's checks of a reply (AutoLoginService's login again on an expired session: StartTest). */
public class ServiceTest extends ServerTestBase {
    private final String[] reply = new String[3];   // status, content type, body
    private AuthService service;

    @Test
    public void repliesAreChecked() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", x -> {
            byte[] b = reply[2].getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", reply[1]);
            x.sendResponseHeaders(Integer.parseInt(reply[0]), b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        http.start();
        System.setProperty("experttool.host", "http://127.0.0.1:" + http.getAddress().getPort());
        service = new AuthService(components().getOkHttpClient(), app().getEnv());
        String json = "application/json;charset=UTF-8";
        try {
            assertTrue(answer("200", json, "{\"retcode\":0,\"retmsg\":\"\",\"result\":{\"isExist\":true}}"));
            refused(UnexpectedResponseException.class, "200", "application/json", "{\"retcode\":0,\"retmsg\":\"\",\"result\":{}}");
            refused(UnexpectedResponseException.class, "200", json, "{\"retcode\":0}");
            refused(UnexpectedResponseException.class, "200", json, "{\"retcode\":0,\"result\":{\"isExist\":true}}");
            assertEquals(200001, refused(ApiFailureException.class, "200", json, "{\"retcode\":200001,\"retmsg\":\"wrong\"}").getCode());
            refused(UserSessionExpiredException.class, "200", json, "{\"retcode\":10011,\"retmsg\":\"expired\"}");
            assertEquals(500, refused(NetworkAccessException.class, "500", json, "{\"retcode\":0,\"retmsg\":\"\"}").getCode());
        } finally {
            System.setProperty("experttool.host", server.url());
            http.stop(0);
        }
    }

    private boolean answer(String status, String type, String body) {
        reply[0] = status;
        reply[1] = type;
        reply[2] = body;
        return service.isUserNameExist("13800000403").isExist;
    }

    private <T extends Throwable> T refused(Class<T> type, String status, String contentType, String body) {
        return assertThrows(type, () -> answer(status, contentType, body));
    }
}
