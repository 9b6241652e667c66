/*
 * Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager.RetrofitUrlManager), which the
 * Maven registry does not serve. with(builder) adds an OkHttp interceptor that sends each request to
 * another server: the domain registered with putDomain under the name given in the request's
 * "Domain-Name" header (the project's Retrofit interfaces use @Headers("Domain-Name: res")), else
 * the global domain (setGlobalDomain). The header is removed before sending. The request keeps its
 * path and query, but gets the domain's scheme, host and port, and the domain's own path (e.g. "/v9"
 * of "https://api.example/v9") is put in front of the request path, so a Retrofit call to
 * "https://base/learning/summary" goes to "https://api.example/v9/learning/summary", the same URL the
 * project's OkGo calls build from the same domain. With no domain to use the request is left as it is.
 * Called by the project: getInstance(), with(OkHttpClient.Builder), putDomain, setGlobalDomain.
 */
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {

    private static final String DOMAIN_NAME_HEADER = "Domain-Name";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private volatile HttpUrl globalDomain;

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the rewriting interceptor to the builder and returns the builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** Registers (or replaces) the domain used by requests whose "Domain-Name" header is {@code domainName}. */
    public void putDomain(String domainName, String domainUrl) {
        if (domainName == null || domainUrl == null) {
            throw new IllegalArgumentException("domainName and domainUrl must not be null");
        }
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    /** Sets the domain used by every request that names no registered domain. */
    public void setGlobalDomain(String globalDomain) {
        if (globalDomain == null) {
            throw new IllegalArgumentException("globalDomain must not be null");
        }
        this.globalDomain = HttpUrl.get(globalDomain);
    }

    private Request processRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        HttpUrl domain = null;
        String domainName = request.header(DOMAIN_NAME_HEADER);
        if (domainName != null) {
            domain = domains.get(domainName);
            builder.removeHeader(DOMAIN_NAME_HEADER);
        }
        if (domain == null) {
            domain = globalDomain;
        }
        if (domain == null) {
            return builder.build();
        }
        HttpUrl url = request.url();
        List<String> segments = new ArrayList<>();
        for (String s : domain.encodedPathSegments()) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        segments.addAll(url.encodedPathSegments());
        HttpUrl.Builder newUrl = url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .encodedPath(join(segments));
        return builder.url(newUrl.build()).build();
    }

    private static String join(List<String> segments) {
        StringBuilder path = new StringBuilder();
        for (String s : segments) {
            path.append('/').append(s);
        }
        return path.length() == 0 ? "/" : path.toString();
    }
}
