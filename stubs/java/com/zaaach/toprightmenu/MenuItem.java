// Stand-in for the item of the outside popup-menu library com.zaaach.toprightmenu (no registry
// serves it): one row's text.
package com.zaaach.toprightmenu;

/**
 * Holds only text, while the library's items can also carry an icon.
 */
public class MenuItem {
    private String text;

    public MenuItem() {
    }

    public MenuItem(String text) {
        this.text = text;
    }

    /** The row's text. */
    public String getText() {
        return text;
    }

    /** Sets the row's text. */
    public void setText(String text) {
        this.text = text;
    }
}
