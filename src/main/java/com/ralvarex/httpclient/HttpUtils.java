/*
 * Builds GET and POST requests from a URL and RequestParams, rewrites their scheme and host
 * through a system property, and runs each one as an HttpHandler on a fixed pool of five daemon
 * threads. All instances share one static connection pool, whose https sockets use the platform's
 * default TLS factory and are checked by host name. Each instance builds its own HttpClient and
 * GET answer cache lazily from its settings. The config methods drop the built client or cache, so
 * the next getClient or getHttpCache call rebuilds it with the new values; the package-private
 * getters hand these objects to classes in the package.
 */
package com.ralvarex.httpclient;

import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest.HttpMethod;
import com.ralvarex.util.core.LruMemoryCache;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Sends requests on a pool of background threads and calls the RequestCallBack back on the main
 * thread. Every URL passes through applyServer first.
 */
public class HttpUtils {

    /** The setting that points every request at one server: a base URL such as http://127.0.0.1:8080. */
    public static final String SERVER_PROPERTY = "aiqiumi.server";

    /**
     * Five threads cap how many requests run at once, and later sends wait in the executor's
     * unbounded queue. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // The counter names threads "HttpUtils #1", "HttpUtils #2" and so on, in the order
            // they are created.
            Thread thread = new Thread(r, "HttpUtils #" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Connections for http and https. httpclient's own SSLConnectionSocketFactory is left out: it
     * needs org.apache.http.conn.ssl classes that Android's older copies hide.
     */
    private static final PoolingHttpClientConnectionManager CONNECTION_MANAGER =
            new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .register("https", new TlsSocketFactory())
                    .build());

    static {
        // These limits are static, so they bind all instances together: at most 20 open
        // connections in all, and 5 to any one route, which matches the five worker threads.
        CONNECTION_MANAGER.setMaxTotal(20);
        CONNECTION_MANAGER.setDefaultMaxPerRoute(5);
    }

    /** How long a GET answer stays in the cache. */
    private static final long CACHE_EXPIRY = 60 * 1000;

    /**
     * In ms; used as the connect timeout, the wait for a pooled connection, and the socket read
     * timeout.
     */
    private int timeout = 15 * 1000;
    private int retryCount = 3;
    private CookieStore cookieStore = new BasicCookieStore();
    /**
     * Counted in characters, because sizeOf returns value.length(); the default is 102400.
     */
    private int httpCacheSize = 100 * 1024;
    /**
     * Null until the first getHttpCache call, and it stays null while httpCacheSize is 0 or less.
     */
    private LruMemoryCache<String, String> httpCache;
    /**
     * Shared by every request of this instance; it is set to null whenever a setting it was built
     * from changes.
     */
    private CloseableHttpClient client;

    /**
     * With the server setting given, replaces the scheme and host (and port) of the URL with it,
     * keeping path and query; without it, returns the URL unchanged.
     */
    public static String applyServer(String url) {
        // The property is read on every call, so a change redirects later requests without
        // rebuilding anything.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        // A URL without "://", such as a relative path, is returned as it is.
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        // The search starts after "://", so the scheme's own slashes are not taken as the start of
        // the path.
        int path = url.indexOf('/', scheme + 3);
        int query = url.indexOf('?', scheme + 3);
        if (query >= 0 && (path < 0 || query < path)) {
            path = query;
        }
        String rest = path < 0 ? "" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    /** Connect and read timeout, in ms. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        // The next getClient call builds a client with the new timeout; requests that already hold
        // the old client keep it.
        client = null;
        return this;
    }

    /** Size in characters of the memory cache of GET answers; 0 turns it off. */
    public HttpUtils configHttpCacheSize(int httpCacheSize) {
        this.httpCacheSize = httpCacheSize;
        // Drops every cached answer; the cache is rebuilt at the new size on the next use.
        httpCache = null;
        return this;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        // Requests sent from now on store and send cookies through the new store.
        client = null;
        return this;
    }

    /** How often a request that failed before it was sent is tried again. */
    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        // Takes effect when getClient next builds a client.
        client = null;
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpRequestBase request = createRequest(method, url, params);
        // Only GET answers get a cache key, which is the final URI after the server rewrite and
        // the appended query; a POST passes null.
        String cacheKey = method == HttpMethod.GET ? request.getURI().toString() : null;
        return start(new HttpHandler<T>(this, request, callBack, cacheKey));
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    /**
     * @param autoResume continue a partly downloaded target (a Range request)
     * @param autoRename rename the file to the name the server gives in Content-Disposition
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        // A download is always a GET without parameters.
        return start(new HttpHandler<File>(this, createRequest(HttpMethod.GET, url, null), callBack,
                target, autoResume, autoRename));
    }

    /**
     * The result handed to callBack is the downloaded File.
     */
    public <T> HttpHandler<T> download(HttpMethod method, String url, String target, RequestParams params,
                                       RequestCallBack<T> callBack) {
        // Unlike the other download methods, this one can POST a body built from params.
        return start(new HttpHandler<T>(this, createRequest(method, url, params), callBack,
                target, false, false));
    }

    private <T> HttpHandler<T> start(HttpHandler<T> handler) {
        // Returns at once; the request runs later on a pool thread.
        EXECUTOR.execute(handler);
        return handler;
    }

    private HttpRequestBase createRequest(HttpMethod method, String url, RequestParams params) {
        // The rewrite comes before the query is appended, so GET parameters survive it.
        url = applyServer(url);
        if (method == HttpMethod.POST) {
            HttpPost post = new HttpPost(url);
            if (params != null) {
                post.setEntity(params.getEntity());
            }
            return post;
        }
        String query = params == null ? "" : params.toQueryString();
        if (query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return new HttpGet(url);
    }

    /**
     * Synchronized, so two pool threads that arrive together build only one client.
     */
    synchronized CloseableHttpClient getClient() {
        if (client == null) {
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(timeout)
                    .setConnectionRequestTimeout(timeout)
                    .setSocketTimeout(timeout)
                    .build();
            // Because the manager is marked shared, a discarded or closed client leaves the static
            // pool open for the other instances.
            client = HttpClients.custom()
                    .setConnectionManager(CONNECTION_MANAGER)
                    .setConnectionManagerShared(true)
                    .setDefaultRequestConfig(config)
                    .setDefaultCookieStore(cookieStore)
                    .setRetryHandler(new DefaultHttpRequestRetryHandler(retryCount, false))
                    .build();
        }
        return client;
    }

    /**
     * Returns null when the cache size is 0 or less, so a caller must handle having no cache.
     */
    synchronized LruMemoryCache<String, String> getHttpCache() {
        if (httpCache == null && httpCacheSize > 0) {
            // The capacity limits the total characters of the cached bodies, not the number of
            // entries.
            httpCache = new LruMemoryCache<String, String>(httpCacheSize) {
                @Override
                protected int sizeOf(String key, String value) {
                    return value.length();
                }
            };
        }
        return httpCache;
    }

    long getCacheExpiry() {
        return CACHE_EXPIRY;
    }

    /**
     * TLS over the platform's default SSLSocketFactory, checking the host name as
     * HttpsURLConnection does.
     */
    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            // A plain socket that is not yet connected; TLS is layered on after connectSocket
            // connects it.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            // The host name from the request, not the resolved address, is handed on, so the
            // certificate is checked against the name the URL gave.
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            // With autoClose set to true, closing the TLS socket also closes the plain socket
            // under it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            // The handshake runs first so the session holds the peer's certificates when the name
            // is checked.
            ssl.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
                // The socket is closed before the throw, so a socket whose name does not match is
                // not left open.
                ssl.close();
                throw new SSLPeerUnverifiedException("host name " + target + " does not match the certificate");
            }
            return ssl;
        }
    }
}
