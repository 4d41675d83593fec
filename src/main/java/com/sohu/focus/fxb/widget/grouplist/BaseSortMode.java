package com.sohu.focus.fxb.widget.grouplist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Jackson skips JSON fields with no matching property instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseSortMode implements Serializable {

    /**
     * Keep this value fixed so instances serialized earlier can still be read back.
     */
    private static final long serialVersionUID = 1745972653176476774L;
    protected String name;
    protected String initial;
    /**
     * @return the initial
     */
    public String getInitial() {
        return initial;
    }

    /**
     * @param sort the initial to set
     */
    public void setInitial(String sort) {
        this.initial = sort;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
}
