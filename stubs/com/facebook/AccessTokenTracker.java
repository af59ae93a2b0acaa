/*
 * Stand-in for the Facebook SDK's AccessTokenTracker: while tracking, hears each change of the
 * current token.
 */
package com.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        AccessToken.trackers.add(this);
    }

    public void stopTracking() {
        AccessToken.trackers.remove(this);
    }

    void notifyChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
    }
}
