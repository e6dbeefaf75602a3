/*
 * Callback that reports a social network being connected or disconnected; the int constants give
 * the values for its two arguments.
 */
package com.obnera.app.interior;

public interface OnSocialNetworkStatusListener {

    int NETWROK_FACEBOOK = 0;
    int NETWORK_INSTAGRAM = 1;
    int NETWORK_TWITTER = 2;
    int STATUS_CONNECTED = 1;
    int STATUS_DISCONNECTED = 2;

    void onSocialNetworkStatusChanged(int socialNetwork, int status);
}
