package com.org.routemadeeasy;

import android.app.Application;

import c.b.c.c_2;

public class RouteApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity or service starts.
        c_2.a(this);
    }
}
