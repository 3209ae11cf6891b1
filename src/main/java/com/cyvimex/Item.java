/*
 * Serializable value holder for a label string and an integer level, each exposed through a plain
 * getter and setter.
 */
package com.cyvimex;

import java.io.Serializable;

public class Item implements Serializable {
    private String label;
    private int level;


    public int getLevel() {
        return this.level;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public String getLabel() {
        return this.label;
    }
}
