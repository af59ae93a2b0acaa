package org.cocos2dx.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.and.brawl.tw.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.auth.api.signin.c_2;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.tasks.Task;

public class GooglePlayLoginManager {

    private GoogleLoginHandleListener mGoogleLoginHandleListener;
    private c_2 googleSignInClient;
    private static int RC_SIGN_IN = 1;

    private String TAG = "js";


    public static interface GoogleLoginHandleListener{
        void loginSuccess(String serviceId,String token);
        void loginFailed();
        void loginCancel();
    }

    public void handleSignInRequest(int requestCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = a_2.a(data);
            try {
                GoogleSignInAccount account = task.getResult(b_2.class);
                if (account != null) {
                    String serviceId = account.c();
                    String userId = account.h();
                    mGoogleLoginHandleListener.loginSuccess(serviceId,userId);
                }
            } catch (b_2 e) {
                // The status code indicates the detailed failure reason.
                Log.w(TAG, "signInResult:failed code=" + e.b());
                int getStatusCode = e.b();
                switch (getStatusCode){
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
        if (googleSignInClient != null) {
            return;
        }
        GoogleSignInOptions.a_2 builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.k);
        builder.a(activity.getString(R.string.server_client_id));
        builder.b();
        GoogleSignInOptions gso = builder.a();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = a_2.a(activity, gso);

        this.mGoogleLoginHandleListener = googleLoginHandleListener;
    }

    public void login(Activity activity){
        if(googleSignInClient!=null) {
            Intent signInIntent = googleSignInClient.i();
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }else{
            Log.d(TAG,"请先初始化GooglePlay登录");
        }
    }
}
