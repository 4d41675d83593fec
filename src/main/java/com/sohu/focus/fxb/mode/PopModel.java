package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One row of a MyPopupWindow list: an id, the name shown (with houseDesc in brackets when set)
 * and whether the row is chosen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PopModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String houseDesc;
    private boolean selected;

    public PopModel() {
    }

    public PopModel(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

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

    public String getHouseDesc() {
        return houseDesc;
    }

    public void setHouseDesc(String houseDesc) {
        this.houseDesc = houseDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
