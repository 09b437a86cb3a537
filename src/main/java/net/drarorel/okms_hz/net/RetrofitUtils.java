/*
 * getInstance lazily creates one Retrofit that parses bodies with Gson and can return LiveData,
 * and createClass turns an API interface into its implementation. HostInterceptor rewrites scheme,
 * host and port from ApiSet on every send, so a later change of the user's server takes effect
 * without rebuilding Retrofit.
 */
package net.drarorel.okms_hz.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.base.HZconfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for every API interface. Each request goes to the user's server, or to the host a
 * "Domain-Name" header names (see ApiSet), and carries the user's accesstoken and the jwt token.
 */
public class RetrofitUtils {
    private static final String DOMAIN_NAME = "Domain-Name";
    /**
     * A mutable static that the interceptor reads on each request; it must be set before a call
     * for the Bearer header to go out.
     */
    public static String jwtToken;
    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a partly built instance.
     */
    private static volatile RetrofitUtils instance;
    private final Retrofit retrofit;

    private RetrofitUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HostInterceptor())
                .build();
        // The base URL only supplies the path prefix; its host is replaced on each request.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiSet.SERVER_IP + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
    }

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    public <T> T createClass(Class<T> service) {
        return retrofit.create(service);
    }

    private static class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            String domainName = request.header(DOMAIN_NAME);
            String host;
            if (domainName != null) {
                builder.removeHeader(DOMAIN_NAME);
                host = ApiSet.getDomainHost(domainName);
            } else {
                host = ApiSet.getServerHost();
            }
            // If the host text does not parse as an http or https URL, the request keeps its own
            // host.
            HttpUrl hostUrl = HttpUrl.parse(host);
            if (hostUrl != null) {
                // Only scheme, host and port are swapped; the path and query from the API method
                // stay, so any path in the host value is ignored.
                builder.url(request.url().newBuilder()
                        .scheme(hostUrl.scheme())
                        .host(hostUrl.host())
                        .port(hostUrl.port())
                        .build());
            }
            String token = HZconfig.getInstance().user == null ? null : HZconfig.getInstance().user.getToken();
            // accesstoken is always sent, as empty text when there is no user or token, while
            // Authorization is added only for a non-empty jwtToken.
            builder.header("accesstoken", token == null ? "" : token);
            if (jwtToken != null && jwtToken.length() > 0) {
                builder.header("Authorization", "Bearer " + jwtToken);
            }
            return chain.proceed(builder.build());
        }
    }
}
