/*
 * Holds a category's id and name; MsgPagerAdapter builds each page's fragment from the id and uses
 * the name as the tab title.
 */
package com.telrono.healthyhelper.module.healthymsg.model;

public class MsgCategory {

    // 分类ID
    private int id;

    // 分类名
    private String name;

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

}
