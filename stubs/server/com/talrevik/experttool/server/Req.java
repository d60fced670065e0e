// One call to the server replacement (MockBackend): its parameters from the query and the body
// (form or multipart), its uploaded files and the expert of its stock_e session.
package com.talrevik.experttool.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

class Req {
    private static final Pattern SID = Pattern.compile("stock_e=\"?([^\";,\\s]+)"),
            BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)"),
            NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    final Map<String, String> p = new HashMap<>(), fileNames = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The session's expert (null without a valid session); me is set for calls that need one. */
    Long user;
    long me;
    String sid, newSid;

    Req() {
    }

    Req(HttpExchange x) throws IOException {
        form(x.getRequestURI().getRawQuery());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        byte[] body = x.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("multipart/")) {
            Matcher b = BOUNDARY.matcher(type);
            if (b.find()) multipart(new String(body, ISO_8859_1), b.group(1));
        } else if (body.length > 0) {
            form(new String(body, UTF_8));
        }
        List<String> cookies = x.getRequestHeaders().get("Cookie");
        if (cookies != null) for (String c : cookies) {
            Matcher m = SID.matcher(c);
            if (m.find()) sid = m.group(1);
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Parts split on the boundary; the body is held as ISO-8859-1 so each char is one byte. */
    private void multipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.endsWith("\r\n")) continue;
            String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8), data = part.substring(h + 4, part.length() - 2);
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            if (!n.find()) continue;
            if (f.find()) {
                files.put(n.group(1), data.getBytes(ISO_8859_1));
                fileNames.put(n.group(1), f.group(1));
            } else {
                p.put(n.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    String s(String k, String d) {
        String v = p.get(k);
        return v == null ? d : v;
    }

    /** A parameter that must be there and not empty. */
    String req(String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) throw new MockBackend.Fail(200000, "缺少参数: " + k);
        return v;
    }

    long l(String k) {
        return Long.parseLong(req(k).trim());
    }

    long l(String k, long d) {
        String v = p.get(k);
        return v == null || v.trim().isEmpty() || v.equals("null") ? d : Long.parseLong(v.trim());
    }

    int i(String k, int d) {
        return (int) l(k, d);
    }
}
