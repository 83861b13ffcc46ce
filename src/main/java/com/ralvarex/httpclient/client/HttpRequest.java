package com.ralvarex.httpclient.client;

/**
 * Holds the request methods HttpUtils sends.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
