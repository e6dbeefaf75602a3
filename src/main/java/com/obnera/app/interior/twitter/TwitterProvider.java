/*
 * Lets child fragments reach the shared Twitter API and trigger login or logout through their
 * host.
 */
package com.obnera.app.interior.twitter;

import com.obnera.app.data.rest.twitter.TwitterApiProvider;

public interface TwitterProvider {

    TwitterApiProvider provideApi();
    void logIn();
    void logOut();

}
