/*
 * Starts the app from the splash screen, follows each started intent by hand into the next
 * activity and prints what each screen shows. The first launch goes from the splash to
 * WelcomeActivity, then by its button to MainActivity. A second WelcomeActivity, built after that,
 * forwards to MainActivity without a press.
 */
package com.emp.chesspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.emp.autorefreshnetworkconnection.CheckNetworkConnectionHelper;
import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as a person would, printing each screen it reaches; the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Before
    public void freshNetworkWatch() {
        // `getInstance` keeps one static helper with its listeners and receiver. Clearing it makes
        // the next `addListener` register against this test's application context and report the
        // state again.
        CheckNetworkConnectionHelper.instance = null;
    }

    @Test
    public void splashThenWelcomeOnFirstLaunchThenHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: SplashActivity");
        // Two seconds of looper time let the splash run its delayed start of WelcomeActivity and
        // finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toWelcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();
        System.out.println("screen: WelcomeActivity (first launch), pressing its button");
        welcome.findViewById(R.id.btn_start).performClick();
        Intent toMain = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Idling lets MainActivity's queued fragment work and network callbacks run before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = main.findViewById(R.id.textView);
        System.out.println("screen: MainActivity, showing " + main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName());
        System.out.println("network status: " + status.getText());
        System.out.println("board: " + main.chessHomeFragment.game.engine.toFEN());
        // A turn of 1 means white.
        System.out.println("side to move: " + (main.chessHomeFragment.game.engine.getTurn() == 1 ? "white" : "black"));
        assertEquals("Network Connected!", status.getText().toString());
        assertTrue(main.chessHomeFragment.isResumed());

        // Once the first launch has gone through the button, a new WelcomeActivity starts
        // MainActivity and finishes at once.
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("second launch: WelcomeActivity goes straight on");
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
