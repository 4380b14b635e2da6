/* Stand-in for Facebook's login result: the token that the login gave. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    /**
     * No getter here, unlike Facebook's getAccessToken.
     */
    private final AccessToken _accessToken;

    LoginResult(AccessToken accessToken) {
        _accessToken = accessToken;
    }
}
