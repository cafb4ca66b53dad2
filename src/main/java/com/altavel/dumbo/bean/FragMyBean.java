package com.altavel.dumbo.bean;

/**
 * One entry of the user centre grid: its title and the icon resource shown above it.
 */
public class FragMyBean {
    private String title;
    private int icon;

    public FragMyBean(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
