package com.raltaza.Models;

/**
 * A coupon in an expandable list: its code, its terms, and whether it can be applied here.
 */
public class ModelExpandable {

    /**
     * Both strings start empty, so a coupon missing its code or terms shows blank, not null.
     */
    private String name = "";
    private String text = "";
    /**
     * expanded is the row's open state; checkout decides whether the row shows an Apply button.
     */
    private boolean expanded;
    private boolean checkout;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getCheckout() {
        return checkout;
    }

    public void setCheckout(boolean checkout) {
        this.checkout = checkout;
    }
}
