/*
 * Small record naming one property and its group, bound by Jackson from snake_case JSON keys.
 * Jackson takes each key from the getter name, so getHouse_id maps to house_id. is_have_igiftcard
 * stays a String flag, and a missing key leaves it null.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNameInfo implements Serializable {

    /**
     * 团购楼盘历史订单时 返回每个楼盘信息
     */
    private static final long serialVersionUID = 7199719926389462816L;
    private long house_id;
    private long group_id;
    private String house_name;
    private String is_have_igiftcard;

    public long getHouse_id() {
        return house_id;
    }

    public void setHouse_id(long house_id) {
        this.house_id = house_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getIs_have_igiftcard() {
        return is_have_igiftcard;
    }

    public void setIs_have_igiftcard(String is_have_igiftcard) {
        this.is_have_igiftcard = is_have_igiftcard;
    }
}
