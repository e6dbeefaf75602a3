package com.obnera.app.data.rest.errhandler;

import java.io.IOException;

import retrofit2.Response;

/**
 * The one error type every REST call hands to its subscribers. The kind tells a non-2xx answer
 * (HTTP, with its Response) from a failed connection (NETWORK) and from anything else.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /**
         * An IOException while talking to the server.
         */
        NETWORK,
        /**
         * A non-2xx status code was received; getResponse() holds it.
         */
        HTTP,
        /**
         * Any other error, e.g. a body that could not be converted.
         */
        UNEXPECTED
    }

    public static RetrofitException httpError(Response response) {
        return new RetrofitException(response.code() + " " + response.message(), response, Kind.HTTP, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, Kind.UNEXPECTED, exception);
    }

    private final Response response;
    private final Kind kind;

    private RetrofitException(String message, Response response, Kind kind, Throwable exception) {
        super(message, exception);
        this.response = response;
        this.kind = kind;
    }

    /**
     * Null unless the kind is HTTP.
     */
    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }
}
