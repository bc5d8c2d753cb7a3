// Stand-in for the item of the outside popup-menu library com.zaaach.toprightmenu (no registry
// serves it; the app calls its members by their short names a()/a(String)): one row's text.
package com.zaaach.toprightmenu;

public class MenuItem {
    private String text;

    public MenuItem() {
    }

    public MenuItem(String text) {
        this.text = text;
    }

    /** The row's text. */
    public String a() {
        return text;
    }

    /** Sets the row's text. */
    public void a(String text) {
        this.text = text;
    }
}
