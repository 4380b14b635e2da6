/* Stand-in for Facebook's access token: the signed-in user's id and expiry, and the current token. */
package com.facebook;

import java.util.Date;

public class AccessToken {
    /**
     * Kept only in memory here; Facebook keeps the current token across launches.
     */
    private static AccessToken current;
    private final String _userId;
    private final Date _expires;

    public AccessToken(String userId, Date expires) {
        _userId = userId;
        _expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return _userId;
    }

    public boolean isExpired() {
        return new Date().after(_expires);
    }
}
