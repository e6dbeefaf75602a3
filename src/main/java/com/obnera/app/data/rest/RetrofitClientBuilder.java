package com.obnera.app.data.rest;

import android.support.v4.util.Pair;

import com.obnera.app.data.rest.errhandler.DefaultRestErrorController;
import com.obnera.app.data.rest.errhandler.RetrofitException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit client with Gson and RxJava 2 that sends the added headers with every request.
 * Every call's error reaches its subscriber as a RetrofitException and is also emitted to
 * DefaultRestErrorController.
 *
 * When the system property "api.base.url" is set (e.g. "http://127.0.0.1:8080/"), its scheme,
 * host and port replace those of every request URL, including absolute report URLs passed through
 * {@code @Url}. It is read per request; absent, the URLs stand as given.
 */
public class RetrofitClientBuilder {

    public static final String PROPERTY_API_BASE_URL = "api.base.url";

    private final String baseUrl;
    private final List<Pair<String, String>> headers = new ArrayList<>();

    private RetrofitClientBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The base URL must end with a slash, as Retrofit requires.
     */
    public static RetrofitClientBuilder create(String baseUrl) {
        return new RetrofitClientBuilder(baseUrl);
    }

    /**
     * A header whose value is null is not sent.
     */
    public RetrofitClientBuilder addHeader(Pair<String, String> header) {
        headers.add(header);
        return this;
    }

    public Retrofit build() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder()
                            .url(overrideHost(chain.request().url()));
                    for (Pair<String, String> header : headers) {
                        if (header.second != null) {
                            request.header(header.first, header.second);
                        }
                    }
                    return chain.proceed(request.build());
                })
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ErrorHandlingCallAdapterFactory())
                .build();
    }

    private static HttpUrl overrideHost(HttpUrl url) {
        String override = System.getProperty(PROPERTY_API_BASE_URL);
        HttpUrl target = override == null ? null : HttpUrl.parse(override);
        if (target == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
    }

    /**
     * Wraps RxJava2CallAdapterFactory so that errors are turned into RetrofitException.
     */
    private static class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

        private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
            return adapter == null ? null : new ErrorHandlingCallAdapter<>(adapter);
        }
    }

    private static class ErrorHandlingCallAdapter<R> implements CallAdapter<R, Object> {

        private final CallAdapter<R, ?> wrapped;

        ErrorHandlingCallAdapter(CallAdapter<R, ?> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(retrofit2.Call<R> call) {
            Object adapted = wrapped.adapt(call);
            if (!(adapted instanceof Observable)) {
                return adapted;
            }
            return ((Observable<?>) adapted).onErrorResumeNext(
                    (Throwable throwable) -> Observable.error(asRetrofitException(throwable)));
        }
    }

    /**
     * Converts the error and emits it to DefaultRestErrorController before the subscriber sees it.
     */
    private static RetrofitException asRetrofitException(Throwable throwable) {
        RetrofitException exception;
        if (throwable instanceof HttpException) {
            exception = RetrofitException.httpError(((HttpException) throwable).response());
        } else if (throwable instanceof IOException) {
            exception = RetrofitException.networkError((IOException) throwable);
        } else {
            exception = RetrofitException.unexpectedError(throwable);
        }
        DefaultRestErrorController controller = DefaultRestErrorController.getInstance();
        // Calls fail on several io threads; the controller's subject takes one item at a time.
        synchronized (controller) {
            controller.emit(exception);
        }
        return exception;
    }
}
