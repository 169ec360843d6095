/*
 * Sends an HTTP POST in the background and delivers the response body through EventBus. doPost
 * hands the work to a shared cached thread pool. The static post method builds a URL-encoded form,
 * or a multipart body when a file map is given, then reads the reply as text. The body is posted
 * as an EventMsg tagged with the caller's action and location. A request that throws an
 * IOException posts nothing and is only logged.
 */
package com.obsavik.utils;

import android.content.Context;
import android.util.Log;

import com.fir.mybase.http.Params;
import com.obsavik.Bean.EventMsg;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts a request on a worker thread and posts the reply body as EventMsg(action, body, location) on EventBus. */
public class UtilsModel {

    /**
     * A cached pool reuses idle threads and creates new ones as needed, so requests running at the
     * same time do not queue behind each other.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public void doPost(String url, Params params, String action, Map<String, File> files, Context context) {
        // Without an explicit location, the event carries 0.
        doPost(url, params, action, files, context, 0);
    }

    public void doPost(final String url, final Params params, final String action, final Map<String, File> files,
                       Context context, final int location) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The event is posted from this worker thread; each subscriber receives it on
                    // the thread its EventBus subscription mode selects.
                    EventBus.getDefault().post(new EventMsg(action, post(url, params, files), location));
                } catch (IOException e) {
                    // No event is posted here, so a subscriber waiting for this action receives
                    // nothing.
                    Log.w("UtilsModel", action + ": " + url, e);
                }
            }
        });
    }

    static String post(String url, Params params, Map<String, File> files) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        // The boundary includes nanoTime, which makes it unlikely to match bytes inside the
        // uploaded content.
        String boundary = "----obsavik" + System.nanoTime();
        connection.setRequestProperty("Content-Type", files == null
                ? "application/x-www-form-urlencoded; charset=utf-8" : "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            // params is read in both branches, and a null value is sent as an empty string.
            if (files == null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Keys and values are percent-encoded as UTF-8, so "a b" is sent as "a+b".
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                out.write(form.toString().getBytes("UTF-8"));
            } else {
                // Each text field is its own part: a boundary line, a Content-Disposition header,
                // a blank line, then the value.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
                }
                for (Map.Entry<String, File> e : files.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + e.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // Each file is read whole into memory before it is written.
                    out.write(Files.readAllBytes(e.getValue().toPath()));
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The closing boundary has two trailing dashes, which ends the multipart body.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
        }
        // For status 400 and above the error stream is read, so an error page's body is returned
        // as the result rather than thrown.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The null check covers getErrorStream returning null when the server sent no body;
            // the result is then the empty string.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declared.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
