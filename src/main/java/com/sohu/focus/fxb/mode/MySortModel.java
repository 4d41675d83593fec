/*
 * Adds a city id, a city name and a selected flag to whatever BaseSortMode holds; Jackson fills
 * them from keys of the same names and skips the rest.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;

/**
 * One city of v2/city/cityInfo?type=2 (CityListModel); selected marks the chosen row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MySortModel extends BaseSortMode {
    private static final long serialVersionUID = 1L;

    /**
     * An int id, unlike the long cityId in PushContent, so values from there must be narrowed to
     * compare.
     */
    private int cityId;
    private String cityName;
    /**
     * Starts false; setSelected changes it on this object only.
     */
    private boolean selected;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
