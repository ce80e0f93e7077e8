package com.emp.chesspuzzle;

import android.app.Application;

import app.ads.AdsSdk;

/**
 * The application: keeps itself in instance so the screens can reach the ads SDK.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public AdsSdk sdk;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sdk = new AdsSdk();
    }

    public AdsSdk getSdk() {
        return sdk;
    }
}
