/*
 * Receives login results: a new token, or a failure code and message.
 */
package smwl.facebook;

import com.facebook.AccessToken;

public interface LoginCallback {
    void onTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    void onLoginFailed(int code, String msg);
}
