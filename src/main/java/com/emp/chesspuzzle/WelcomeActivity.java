/*
 * Skips straight to MainActivity when the first-launch flag is already cleared; otherwise shows
 * the welcome layout, whose button does the same. Both paths clear the flag before leaving.
 */
package com.emp.chesspuzzle;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.emp.chesspuzzle.activity.MainActivity;

import app.prefs.WelcomePrefs;

/**
 * Shows the welcome screen on the first launch only; its button, and every later launch, go on to
 * MainActivity.
 */
public class WelcomeActivity extends AppCompatActivity {
    public WelcomePrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new WelcomePrefs(this);
        // A missing key defaults to true, so a fresh install counts as the first launch.
        if (!prefs.pref.getBoolean("IsFirstTimeLaunch", true)) {
            launchHomeScreen();
            return;
        }
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_start).setOnClickListener(view -> launchHomeScreen());
    }

    public void launchHomeScreen() {
        prefs.editor.putBoolean("IsFirstTimeLaunch", false);
        prefs.editor.apply();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so pressing back in MainActivity does not return here.
        finish();
    }
}
