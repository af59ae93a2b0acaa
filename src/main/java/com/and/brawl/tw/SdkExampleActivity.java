/*
 * An example of the game's part with the SDK: it initializes the SDK, sets its listeners (which print
 * what they receive under the tag "SdkExample"), hands it the activity's lifecycle and logs in.
 */
package com.and.brawl.tw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * Initializes GameMethod and registers every listener in onCreate, before sdk.onCreate runs. Each
 * lifecycle callback is forwarded to the SDK after the matching super call.
 */
public class SdkExampleActivity extends Activity {
    public static final String TAG = "SdkExample";
    /**
     * Takes the GameMethod singleton when the activity is constructed, and every call below uses
     * this same instance.
     */
    private final GameMethod sdk = GameMethod.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applicationInit receives the Application and runs before any listener is set.
        sdk.applicationInit(getApplication());
        sdk.setGameSDKInitListener(new GameSDKInitListener() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "init success");
                // This is the only place where login is started, so a login is requested only
                // after init reports success.
                sdk.login(SdkExampleActivity.this);
            }

            @Override
            public void onInitFailed(int code, String msg) {
                Log.i(TAG, "init failed " + code + " " + msg);
            }
        });
        sdk.setGameSDKLoginListener(new GameSDKLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // userInfo is written through string concatenation, so the log shows its toString.
                Log.i(TAG, "login success " + userInfo);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                Log.i(TAG, "login failed " + code + " " + msg);
            }

            @Override
            public void onLoginCancel() {
                Log.i(TAG, "login cancel");
            }
        });
        sdk.setGameSDKLogoutListener(new GameSDKLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                Log.i(TAG, "logout success");
            }
        });
        sdk.setGameSDKExitListener(new GameSDKExitListener() {
            @Override
            public void onExit(int code, String msg) {
                // Finishing the activity happens only here. onBackPressed hands the back key to
                // sdk.exit, and the activity closes when the SDK answers with onExit; onCancel
                // leaves it running.
                Log.i(TAG, "exit " + msg);
                finish();
            }

            @Override
            public void onCancel(int code, String msg) {
                Log.i(TAG, "exit cancelled");
            }
        });
        sdk.setGameSDKPaymentListener(new GameSDKPaymentListener() {
            @Override
            public void onPaySuccess() {
                Log.i(TAG, "pay success");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                Log.i(TAG, "pay failed " + code + " " + msg);
            }

            @Override
            public void onPayCancel() {
                Log.i(TAG, "pay cancel");
            }
        });
        // sdk.onCreate comes last in onCreate, after init and all five listeners are in place.
        sdk.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent on to the SDK together with this activity.
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started for a result, with their request and result
        // codes, after the super call.
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes the activity directly; it closes only
        // through the exit listener's onExit.
        sdk.exit(this);
    }
}
