package app.ui.main.menu.builders;

import android.content.Context;

import com.emp.chesspuzzle.R;

import app.widget.menu.model.MenuItem;

/**
 * Each call gives the next item of its menu, wrapping around after the last, so a button that adds
 * one item per piece gets the menu in order.
 */
public class MenuButtonBuilders {
    public static int playOptionIndex;
    public static int colorIndex;
    public static int settingIndex;

    public static MenuItem playOptionBuilder(Context context) {
        String[] labels = context.getResources().getStringArray(R.array.menu_play_options);
        return new MenuItem(labels[playOptionIndex++ % labels.length]);
    }

    public static MenuItem colorBuilder(Context context) {
        String[] labels = context.getResources().getStringArray(R.array.menu_color_schemes);
        return new MenuItem(labels[colorIndex++ % labels.length]);
    }

    public static MenuItem settingBuilder(Context context) {
        String[] labels = context.getResources().getStringArray(R.array.menu_settings);
        return new MenuItem(labels[settingIndex++ % labels.length]);
    }
}
