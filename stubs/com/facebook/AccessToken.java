/*
 * Stand-in for the Facebook SDK's AccessToken: the token a login returned, kept as the current one
 * until logout or expiry.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final long expires;
    /** The profile name that the Graph "me" request answers with. */
    final String userName;

    public AccessToken(String token, String userId, long expires, String userName) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
        this.userName = userName;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
