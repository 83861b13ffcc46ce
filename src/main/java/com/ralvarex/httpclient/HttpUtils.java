package com.ralvarex.httpclient;

public class HttpUtils {

    /** The setting that points every request at one server: a base URL such as http://127.0.0.1:8080. */
    public static final String SERVER_PROPERTY = "aiqiumi.server";

    /**
     * With the server setting given, replaces the scheme and host (and port) of the URL with it,
     * keeping path and query; without it, returns the URL unchanged.
     */
    public static String applyServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }
}
