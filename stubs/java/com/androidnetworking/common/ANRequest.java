/*
 * Stand-in for Fast Android Networking's request and its builders: query parameters on GET,
 * form-encoded body parameters on POST, headers, a tag to cancel by. The request runs on a worker
 * thread through HttpURLConnection and answers on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends GET parameters in the query string and POST parameters as a UTF-8 form body over
 * HttpURLConnection on a pool of four workers, unlike the library, which sends through OkHttp. It
 * then posts either the parsed JSON object or an ANError to the main looper, and skips the
 * listener when cancel(tag) ran before that delivery.
 */
public class ANRequest {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);
    private static final List<ANRequest> PENDING = new ArrayList<>();

    private final String method;
    private final String url;
    private final List<String[]> params;
    private final Map<String, String> headers;
    private final Object tag;
    private volatile boolean cancelled;

    private ANRequest(String method, String url, List<String[]> params, Map<String, String> headers, Object tag) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.tag = tag;
    }

    public static void cancel(Object tag) {
        synchronized (PENDING) {
            for (ANRequest request : PENDING) {
                if (Objects.equals(request.tag, tag)) request.cancelled = true;
            }
        }
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        synchronized (PENDING) {
            PENDING.add(this);
        }
        Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            JSONObject response = null;
            ANError error = null;
            try {
                response = execute();
            } catch (ANError e) {
                error = e;
            } catch (Exception e) {
                error = new ANError(0, e.toString());
            }
            JSONObject answer = response;
            ANError failure = error;
            main.post(() -> {
                synchronized (PENDING) {
                    PENDING.remove(this);
                }
                if (cancelled || listener == null) return;
                if (failure != null) listener.onError(failure);
                else listener.onResponse(answer);
            });
        });
    }

    private JSONObject execute() throws Exception {
        String form = encode();
        boolean get = method.equals("GET");
        URL target = new URL(get && !form.isEmpty() ? url + (url.contains("?") ? "&" : "?") + form : url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = in == null ? "" : read(in);
        connection.disconnect();
        if (status < 200 || status > 299) throw new ANError(status, body);
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            throw new ANError(0, "parseError");
        }
    }

    private String encode() throws Exception {
        StringBuilder form = new StringBuilder();
        for (String[] param : params) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        }
    }

    public abstract static class Builder<B extends Builder<B>> {
        final String url;
        final List<String[]> params = new ArrayList<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        Object tag;

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public B addHeaders(String key, String value) {
            headers.put(key, value);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setTag(Object tag) {
            this.tag = tag;
            return (B) this;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            params.add(new String[]{key, value});
            return this;
        }

        public ANRequest build() {
            return new ANRequest("GET", url, params, headers, tag);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            params.add(new String[]{key, value});
            return this;
        }

        public ANRequest build() {
            return new ANRequest("POST", url, params, headers, tag);
        }
    }
}
