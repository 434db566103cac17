/*
 * Holds a category's id, icon and name as text starting at "". It is Serializable, and
 * ModelSubCategory extends it with its children as JSON text, so both levels share these three
 * fields.
 */
package com.raltaza.Models;

import java.io.Serializable;

/**
 * A third-level category.
 */
public class ModelSubSubCategory implements Serializable {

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
