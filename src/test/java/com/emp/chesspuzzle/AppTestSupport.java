package com.emp.chesspuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.emp.autorefreshnetworkconnection.CheckNetworkConnectionHelper;
import com.emp.chesspuzzle.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the app does and runs what it posts. The app keeps a few singletons in
 * static fields, which outlive one test's application, so each start clears them first.
 */
public final class AppTestSupport {

    public static ActivityController<MainActivity> startMain() {
        CheckNetworkConnectionHelper.instance = null;
        ChessAppDatabase.instance = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(MainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
