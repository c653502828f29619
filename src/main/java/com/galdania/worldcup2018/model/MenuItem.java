/*
 * Both values are set only in the constructor and there are no setters.
 */
package com.galdania.worldcup2018.model;

/**
 * Fixed once built: icon is a resource id, as the drawer passes mipmap and drawable ids, and title
 * is its label.
 */
public class MenuItem {

    private int icon;
    private String title;

    public MenuItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
