/*
 * Stand-in for Twitter Kit's TwitterSession: the signed-in user and the token the sign-in gave.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final TwitterAuthToken authToken;

    public TwitterSession(long userId, TwitterAuthToken authToken) {
        this.userId = userId;
        this.authToken = authToken;
    }

    public long getUserId() {
        return userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
