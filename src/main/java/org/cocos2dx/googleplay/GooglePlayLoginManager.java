/*
 * Runs Google sign-in for the activity and reports the result through a GoogleLoginHandleListener.
 * init builds the sign-in client once, asking for an ID token for the app's server client id and
 * for the email, and stores the listener. login starts the sign-in screen with RC_SIGN_IN. The
 * host activity must pass its activity result to handleSignInRequest, which turns the outcome into
 * success, cancel or failure callbacks.
 */
package org.cocos2dx.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.and.brawl.tw.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GooglePlayLoginManager {

    /**
     * Set only by the first init call, because later calls return early.
     */
    private GoogleLoginHandleListener mGoogleLoginHandleListener;
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code that ties the activity result back to handleSignInRequest.
     */
    private static int RC_SIGN_IN = 1;

    private String TAG = "js";


    public static interface GoogleLoginHandleListener{
        void loginSuccess(String serviceId,String userName);
        void loginFailed();
        void loginCancel();
    }

    /**
     * Results with any other request code are ignored. A non-null account passes its id and
     * display name to loginSuccess, and a null account gives no callback. On ApiException, status
     * 12501 calls loginCancel, 12502 calls nothing, and any other status calls loginFailed.
     */
    public void handleSignInRequest(int requestCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    String serviceId = account.getId();
                    String userName = account.getDisplayName();
                    mGoogleLoginHandleListener.loginSuccess(serviceId,userName);
                }
            } catch (ApiException e) {
                // The status code indicates the detailed failure reason.
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                switch (e.getStatusCode()){
                    case 12501:
                        mGoogleLoginHandleListener.loginCancel();
                        break;
                    case 12502:
                        // no callback for this status
                        break;
                    default:
                        mGoogleLoginHandleListener.loginFailed();
                }
            }
        }
    }

    public void init(Activity activity,GoogleLoginHandleListener googleLoginHandleListener){
        // A client that already exists makes this a no-op, so the listener from the first call
        // stays.
        if (googleSignInClient != null) {
            return;
        }
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestIdToken(activity.getString(R.string.server_client_id));
        builder.requestEmail();
        GoogleSignInOptions gso = builder.build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(activity, gso);

        this.mGoogleLoginHandleListener = googleLoginHandleListener;
    }

    /**
     * Without a prior init, this only logs and starts nothing.
     */
    public void login(Activity activity){
        if(googleSignInClient!=null) {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }else{
            Log.d(TAG,"请先初始化GooglePlay登录");
        }
    }
}
