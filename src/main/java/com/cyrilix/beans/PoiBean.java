/*
 * Plain holder for one place: its name, its address, its map coordinate as a LatLng, and a
 * selected flag for the list row. Fields start as null or false and change only through the
 * setters.
 */
package com.cyrilix.beans;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found near the map centre, shown in the location list.
 */
public class PoiBean {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String addr;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    private LatLng location;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
