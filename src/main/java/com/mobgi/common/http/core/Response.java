/*
 * Immutable holder of an HTTP response body as a string.
 */
package com.mobgi.common.http.core;

public class Response {
    public final String body;

    public Response(String body) {
        this.body = body;
    }
}
