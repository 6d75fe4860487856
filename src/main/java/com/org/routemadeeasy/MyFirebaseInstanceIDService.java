/*
 * Gets Firebase registration token refreshes and logs the new token it is given, then also logs
 * the token the FirebaseInstanceId singleton reports.
 */
package com.org.routemadeeasy;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN", s);
        String recent_token = FirebaseInstanceId.getInstance().getToken();
        Log.d("TOKEN: ", recent_token);
    }
}
