/*
 * A Volley GET request that turns the response body into an object of the given class with Gson.
 * Volley calls parseNetworkResponse on a worker thread, which decodes the body with the charset
 * named in the response headers and then parses it. A successful result goes to deliverResponse,
 * which passes it to the listener. Decoding or JSON failures become ParseError results for the
 * error listener.
 */
package com.privelio.common.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    private final Class<T> responseType;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final Gson gson = new Gson();

    public GsonRequest(String url, Class<T> responseType, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);

        this.responseType = responseType;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
   protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache metadata comes from the response headers, so Volley's cache follows the
            // server's caching directives for this URL.
            result = Response.success(gson.fromJson(json, responseType), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));

        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

}
