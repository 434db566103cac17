package com.raltaza.Models;

/**
 * One section of the shop's home page: its title, the collection behind its see-all button,
 * its item type ("normal" products or ads) and its items (colitems, a JSON array as text).
 * Each kind of section is its own subclass, which picks how the home adapter draws it.
 */
public abstract class ModelHomeSection {

    /**
     * Every field starts as an empty string, so a subclass given only some values still returns
     * strings, never null.
     */
    private String categoryName = "";
    private String collectiondetailid = "";
    /**
     * type is the item kind: "normal" products or ads.
     */
    private String type = "";
    /**
     * colitems stays unparsed text; each reader parses it as a JSON array itself.
     */
    private String colitems = "";
    private String imagepath = "";

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCollectiondetailid() {
        return collectiondetailid;
    }

    public void setCollectiondetailid(String collectiondetailid) {
        this.collectiondetailid = collectiondetailid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColitems() {
        return colitems;
    }

    public void setColitems(String colitems) {
        this.colitems = colitems;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
