/*
 * Contract for handing off a RetrofitException, which DefaultRestErrorController implements.
 */
package com.obnera.app.data.rest.errhandler;

public interface RetrofitErrorEmitter {

    void emit(RetrofitException throwable);
}
