package com.galsaza.utils.okhttp;

/**
 * Answer of an HTTP request; called on OkHttp's thread.
 */
public interface IOkHttpRequestCallback {

    /** Success: the response body as a String. */
    void onSuccess(Object response);

    /** The server could not be reached or answered with an HTTP error. */
    void onFailure(Exception error);
}
