/*
 * Stand-in for Firebase Cloud Messaging: the app's push token, made once per install and kept in
 * the app's preferences, as FCM keeps it until it rotates.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;
    private boolean autoInitEnabled;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** Throws, as FCM does, while no Firebase app has been initialized. */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    /** Called by FirebaseApp.initializeApp. */
    public static synchronized void attach(Context context) {
        if (instance == null) {
            instance = new FirebaseMessaging(context.getApplicationContext());
        }
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = context.getSharedPreferences("fcm_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return new Task<>(token, null);
    }
}
