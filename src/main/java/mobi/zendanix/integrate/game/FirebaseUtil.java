/*
 * Static helpers around Firebase: init creates a Firebase app from explicit project, app and API
 * key values, initFcm turns on messaging and analytics and fetches the FCM token asynchronously,
 * and logEvent forwards analytics events. The fetched token is cached in SharedPrefsStore, and the
 * push state store is updated when a session exists.
 */
package mobi.zendanix.integrate.game;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import smwl.log.Logger;
import smwl.log.TraceLogger;
import user.session.UserSession;
import app.shell.PushStateStore;
import app.shell.SharedPrefsStore;

public class FirebaseUtil {
    public static void init(String projectId, String appId, String apiKey, Context context) {
        FirebaseOptions firebaseOptions = new FirebaseOptions.Builder()
                .setProjectId(projectId)
                .setApplicationId(appId)
                .setApiKey(apiKey)
                .build();
        // The app is registered under the name "fcm-" plus the package name rather than as the
        // default instance.
        FirebaseApp firebaseApp = FirebaseApp.initializeApp(context, firebaseOptions,
                "fcm-" + context.getPackageName());
        Logger.log("FirebaseApp.initializeApp: " + firebaseApp);
    }

    public static void initFcm(Context context) {
        // Auto-init and analytics collection are switched on before the Play Services check, so
        // they apply even on devices where no token is requested.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
        Logger.info("pushToken initFcm");
        try {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int status = availability.isGooglePlayServicesAvailable(context);
            if (status == ConnectionResult.SUCCESS) {
                // The token arrives in the task's callback; a failure is logged with its exception
                // and leaves the stored token unchanged.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Throwable t = task.getException();
                                    if (t != null) {
                                        Logger.log("【 Callback 】", "FirebaseMessaging.onComplete() get token failed: " + t);
                                        t.printStackTrace();
                                    }
                                    return;
                                }
                                // Get new FCM registration token
                                String token = task.getResult();
                                // Stored in the "firebase_token" preferences under the key
                                // "token"; the push state is updated only when a user is logged
                                // in, that is, when the session key is non-empty.
                                SharedPrefsStore.getInstance().putString(context, "firebase_token", "token", token);
                                String sessionKey = UserSession.getInstance().getSessionKey(context);
                                if (!TextUtils.isEmpty(sessionKey)) {
                                    PushStateStore.update(context, false);
                                }
                                Logger.info("pushToken FCM message data token: " + token);
                            }
                        });
            } else {
                Logger.log(" ", "isGooglePlayServicesAvailable = false!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(Context context, String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        // Written as soon as logEvent returns, not after any upload result.
        TraceLogger.trace("firebase event [" + eventName + "] upload ok.");
    }
}
