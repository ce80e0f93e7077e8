/*
 * Holds a private preferences store under a fixed name and an editor created once in the
 * constructor. Edits take effect only after commit or apply.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {

    public Context _context;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public int PRIVATE_MODE = 0;

    public WelcomePrefs(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("androidhive-welcome", PRIVATE_MODE);
        editor = pref.edit();
    }

}
