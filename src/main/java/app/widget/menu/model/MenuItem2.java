package app.widget.menu.model;

/**
 * One item of a menu: the label shown.
 */
public class MenuItem2 {
    public final String label;

    public MenuItem2(String label) {
        this.label = label;
    }
}
