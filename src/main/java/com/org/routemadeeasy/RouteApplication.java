/*
 * Initializes Firebase once for the process before any other component starts.
 */
package com.org.routemadeeasy;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class RouteApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
