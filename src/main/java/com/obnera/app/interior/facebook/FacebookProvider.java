/*
 * Host contract that supplies the Facebook API provider and does log-in and log-out.
 */
package com.obnera.app.interior.facebook;

import com.obnera.app.data.rest.facebook.FacebookApiProvider;

public interface FacebookProvider {
    FacebookApiProvider provideApi();

    void logIn();

    void logOut();
}
