/*
 * Plain row model for CategoryListAdapter. isTitle picks the header or item layout, title is the
 * shown text, and icon is resolved to a drawable for headers. The fields are public and can be set
 * directly.
 */
package com.cyvimex.activity.other;

public class ListEntry {

    public Integer id;
    public String icon;
    public String subtitle;
    public String title;
    public boolean isTitle;

    public ListEntry() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public void setSubtitle(String s) {
        subtitle = s;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String s) {
        title = s;
    }
}
