/*
 * request hands the work to a cached thread pool; post encodes the map as a form body, sends it
 * with 15 s timeouts, and returns the UTF-8 body of a 2xx answer or throws. Whatever post returns
 * or throws is posted back through a main-looper handler, so the callback runs on the UI thread
 * with exactly one of the body and the exception set.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.ResponseCallback;

/**
 * Posts the params as a form to the url on a worker thread and hands the body, or the exception,
 * to the callback on the main thread.
 */
public class HttpManager {
    public static HttpManager instance;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each concurrent request gets its own thread, and idle threads are reused.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void request(Map<String, Object> params, String url, int requestCode, ResponseCallback callback) {
        executor.execute(() -> {
            String result = null;
            Exception error = null;
            // Any exception, even a NullPointerException from a null params map or a malformed
            // url, reaches the callback instead of ending on the worker thread.
            try {
                result = post(params, url);
            } catch (Exception e) {
                error = e;
            }
            // Copied into effectively final locals because the lambda below cannot capture the
            // reassigned result and error.
            String body = result;
            Exception e = error;
            handler.post(() -> callback.onResponse(requestCode, body, e));
        });
    }

    public String post(Map<String, Object> params, String url) throws IOException {
        StringBuilder form = new StringBuilder();
        // Keys and values are URL-encoded in UTF-8 and joined with & in map order; a null value
        // becomes the text null, and {a: 1, b: "x y"} gives a=1&b=x+y.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 2xx passes: 404 / 100 is 4, so it throws HTTP 404 with the url, and the error
            // body is never read.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after success and after every throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
