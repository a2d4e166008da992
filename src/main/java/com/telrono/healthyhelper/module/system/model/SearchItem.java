/*
 * Plain holder for one search result: an id, a display name and a type code. SearchPanel switches
 * on the type to pick the detail screen and to decide which model receives the id.
 */
package com.telrono.healthyhelper.module.system.model;

public class SearchItem {

    private int id;
    private String name;
    //1-hospital, 2-disease, 3-drug
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
