/*
 * Runnable that opens WelcomeActivity from the splash activity and then finishes the splash
 * activity, so going back does not return to it.
 */
package app.activity;

import android.content.Intent;

import com.emp.chesspuzzle.WelcomeActivity;
import com.emp.chesspuzzle.activity.SplashActivity;

public class SplashNavigator implements Runnable {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent welcome = new Intent();
        welcome.setClass(activity, WelcomeActivity.class);
        activity.startActivity(welcome);
        activity.finish();
    }
}
