/*
 * Exposes the InstagramApiProvider that Instagram analytics code obtains its API through.
 */
package com.obnera.app.interior.instagram;

import com.obnera.app.data.rest.instagram.InstagramApiProvider;

public interface InstagramAnalyticsProvider {
    InstagramApiProvider provideApi();
}
