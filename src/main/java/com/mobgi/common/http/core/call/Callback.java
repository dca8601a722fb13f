/*
 * Async result of an HTTP call: a failure exception or a Response.
 */
package com.mobgi.common.http.core.call;

import com.mobgi.common.http.core.Response;

public interface Callback {
    void onFailure(Exception e);

    void onResponse(Response response);
}
