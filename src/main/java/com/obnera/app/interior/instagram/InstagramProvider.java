/*
 * Host contract: log in, log out, and supply the Instagram API provider.
 */
package com.obnera.app.interior.instagram;

import com.obnera.app.data.rest.instagram.InstagramApiProvider;

public interface InstagramProvider {
    void logIn();
    void logOut();
    InstagramApiProvider provideApi();
}
