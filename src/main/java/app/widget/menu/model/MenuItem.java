package app.widget.menu.model;

/**
 * One item of a menu: the label shown.
 */
public class MenuItem {
    public final String label;

    public MenuItem(String label) {
        this.label = label;
    }
}
