package com.raltaza.Models;

/**
 * A category chip of a category filter.
 */
public class ModelCategoryFilter {

    private String id = "";
    private String icon = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
