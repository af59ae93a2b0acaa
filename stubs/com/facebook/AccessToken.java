/*
 * Stand-in for the Facebook SDK's AccessToken: the token a login returned, kept as the current one
 * until logout or expiry.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccessToken {
    private static AccessToken currentAccessToken;
    static final List<AccessTokenTracker> trackers = new ArrayList<>();

    private final String token;
    private final String userId;
    private final long expires;
    private final String applicationId;
    private final Set<String> permissions;
    /** The profile name that the Graph "me" request answers with. */
    final String userName;

    public AccessToken(String token, String applicationId, String userId, long expires, String userName, List<String> permissions) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = expires;
        this.userName = userName;
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = currentAccessToken;
        currentAccessToken = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
            tracker.notifyChanged(old, accessToken);
        }
    }

    public String getApplicationId() {
        return applicationId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    /** Every permission asked for is granted, so none is declined. */
    public Set<String> getDeclinedPermissions() {
        return new HashSet<>();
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
