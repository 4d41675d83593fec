package com.sohu.focus.fxb.mode;

/**
 * One choice of a customer dialog, built from a string array and its value array
 * (PublicArrayUtils).
 */
public class BaseDialogMode {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
