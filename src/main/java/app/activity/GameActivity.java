/*
 * Base activity that gives game screens shared services: move and capture sounds at a settable
 * volume, a private preferences store, a connectivity check and a toast shown at the bottom. The
 * SoundPool and the two sound ids are set in onCreate and the pool is released in onDestroy. The
 * play methods therefore work only between those two callbacks.
 */
package app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.emp.chesspuzzle.R;

public class GameActivity extends AppCompatActivity {

    /**
     * The same value goes to the left and right channels on every play. SoundPool reads it on a
     * 0.0 to 1.0 scale.
     */
    public float volume = 1.0f;
    public SoundPool soundPool;
    public int moveSoundId;
    public int captureSoundId;

    //region Preferences
    public SharedPreferences getPlayerPrefs() {
        return getSharedPreferences("ChessPlayer", MODE_PRIVATE);
    }
    //endregion

    //region Check network connectivity
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        // getActiveNetworkInfo returns null when there is no default network, so the null test has
        // to come before the other two checks.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
        return isConnected;
    }
    //endregion

    //region Sound

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void playMoveSound() {
        // Arguments in order: left and right volume, priority 1, loop 0 (play once), rate 1f
        // (normal speed).
        soundPool.play(moveSoundId, volume, volume, 1, 0, 1f);
    }

    public void playCaptureSound() {
        soundPool.play(captureSoundId, volume, volume, 1, 0, 1f);
    }
    //endregion

    public void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Up to seven streams can play at once on the music stream. Loading is asynchronous, so a
        // play call made right after onCreate may stay silent until its sound has loaded.
        soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(this, R.raw.ticktock, 1);
        soundPool.load(this, R.raw.horseneigh, 1);
        soundPool.load(this, R.raw.smallneigh, 2);
        soundPool.load(this, R.raw.horsesnort, 1);
        soundPool.load(this, R.raw.horserunaway, 1);
        // load returns the id that play needs. Of the sounds loaded here, only the move and
        // capture ids are kept.
        moveSoundId = soundPool.load(this, R.raw.move, 1);
        captureSoundId = soundPool.load(this, R.raw.capture, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button, and returning true marks the item
        // as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call the pool can no longer play, so neither sound method may run once the
        // activity is destroyed.
        soundPool.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
