/*
 * Runs every request asynchronously on one shared OkHttp client and reduces the outcome to a
 * success with the body text or a failure with an exception. Answers outside the 2xx range become
 * failures whose message names the code and URL, such as "HTTP 404 " followed by the URL. Both
 * callbacks run on OkHttp's thread.
 */
package com.galsaza.utils.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The one OkHttp client that the app's HTTP calls share.
 */
public class OkHttpRequest {

    private static final OkHttpClient client = new OkHttpClient();

    public static void get(String url, IOkHttpRequestCallback callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    public static void send(Request request, final IOkHttpRequestCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onFailure(new IOException("HTTP " + response.code() + " " + request.url()));
                    } else {
                        // string() reads the whole body into memory; a read error lands in the
                        // catch below.
                        callback.onSuccess(body.string());
                    }
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
