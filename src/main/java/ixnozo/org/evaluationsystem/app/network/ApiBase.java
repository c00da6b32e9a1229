package ixnozo.org.evaluationsystem.app.network;

import java.io.IOException;

import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one IApiService. The base URL is API_HOST_URL_NEW unless the system property
 * "api.host" names another server (e.g. http://127.0.0.1:8080/); the service is rebuilt when it
 * changes; the h5 pages take their base the same way (getDetailUrl). Every call carries the login token as the query parameter "pingjiatoken".
 */
public class ApiBase {

    private static IApiService service;
    private static String serviceUrl;

    public static synchronized IApiService getService() {
        String baseUrl = baseUrl();
        if (service == null || !baseUrl.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor())
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(IApiService.class);
            serviceUrl = baseUrl;
        }
        return service;
    }

    /** The h5 pages' base: API_HOST_URL_DETAIL, or the "api.host" server's URL plus "h5". */
    public static String getDetailUrl() {
        return System.getProperty("api.host") == null ? ConstantUtils.API_HOST_URL_DETAIL : baseUrl() + "h5";
    }

    /** The service's base URL: the "api.host" setting, else API_HOST_URL_NEW, ending in "/". */
    private static String baseUrl() {
        String url = System.getProperty("api.host", ConstantUtils.API_HOST_URL_NEW);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Adds the current token (read at call time) to the request URL. */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = ConstantUtils.token;
            if (token == null || token.length() == 0) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder().setQueryParameter("pingjiatoken", token).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
