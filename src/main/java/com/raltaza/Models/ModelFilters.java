/*
 * Carries one filter choice as text fields and a selection flag. Every String starts as "", so a
 * getter returns null only after a setter was given null.
 */
package com.raltaza.Models;

/**
 * One choice of the product filter sheet (a brand, a price or discount range, an offer).
 */
public class ModelFilters {

    private String id = "";
    private String name = "";
    /**
     * Start and end bound a range only as text. Nothing here parses or orders them, so start can
     * be greater than end.
     */
    private String start = "";
    private String end = "";
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
