// Stand-in for Firebase's FirebaseInstanceId (see FirebaseApp for why Firebase is stood in for).
// The token is made once at random for this install and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid";
    private static FirebaseInstanceId instance;
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance());
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        return Tasks.forResult((InstanceIdResult) () -> token);
    }

    /**
     * Never null here: a random UUID is stored on the first call, whereas Firebase may return null
     * until its servers answer.
     */
    public synchronized String getToken() {
        SharedPreferences preferences = app.getApplicationContext().getSharedPreferences(PREFERENCES, 0);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
