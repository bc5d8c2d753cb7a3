/*
 * Data holder for one check item. Only the selection flag has a setter; id, name and isLeaf keep
 * their defaults unless filled from outside.
 */
package com.eldaro.palmdoctor.beans;

/**
 * A check item category; isLeaf is 1 on items without sub-items.
 */
public class CheckItemBean {
    private int id;

    public int getId() {
        return id;
    }

    private String name;

    public String getName() {
        return name;
    }

    private int isLeaf;

    public int getIsLeaf() {
        return isLeaf;
    }

    private boolean isSelected;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
