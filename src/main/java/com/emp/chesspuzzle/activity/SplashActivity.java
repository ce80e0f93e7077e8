/*
 * Shows the splash layout and, two seconds after each resume, runs a SplashNavigator task through
 * a Handler created on the main thread. Pausing or destroying removes the pending task, so leaving
 * the screen early cancels navigation and returning restarts the full two-second wait.
 */
package com.emp.chesspuzzle.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.emp.chesspuzzle.R;

import app.activity.SplashNavigator;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    public static String message = "";

    public Handler handler;
    public Runnable delayedTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with the splash theme.
        setTheme(R.style.SplashTheme);
        setContentView(R.layout.activity_splash);
        handler = new Handler();
        delayedTask = new SplashNavigator(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(delayedTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(delayedTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(delayedTask, TimeUnit.SECONDS.toMillis(2));
    }

}
