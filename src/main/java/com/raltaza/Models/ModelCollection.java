/*
 * Holds one ad as ten independent string fields, each starting as the empty string so an unset
 * field reads back as "" rather than null. The several id fields are opaque text that the class
 * never parses or cross-checks, so their consistency is up to whoever fills the object. Setting
 * one field never changes another.
 */
package com.raltaza.Models;

/**
 * An ad of a home collection; productgroupid names its products.
 */
public class ModelCollection {

    private String id = "";
    private String image = "";
    private String adname = "";
    private String adoffer = "";
    private String colid = "";
    private String collectiondetailid = "";
    private String collectionmasterid = "";
    private String colproductid = "";
    /**
     * The group id is kept as text and passed on unchanged. The class does not check it against
     * the other ids.
     */
    private String productgroupid = "";
    /**
     * The type is plain text with no fixed set of values enforced here.
     */
    private String type = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAdoffer() {
        return adoffer;
    }

    public void setAdoffer(String adoffer) {
        this.adoffer = adoffer;
    }

    public void setColid(String colid) {
        this.colid = colid;
    }

    public String getCollectiondetailid() {
        return collectiondetailid;
    }

    public void setCollectiondetailid(String collectiondetailid) {
        this.collectiondetailid = collectiondetailid;
    }

    public void setCollectionmasterid(String collectionmasterid) {
        this.collectionmasterid = collectionmasterid;
    }

    public void setColproductid(String colproductid) {
        this.colproductid = colproductid;
    }

    public String getProductgroupid() {
        return productgroupid;
    }

    public void setProductgroupid(String productgroupid) {
        this.productgroupid = productgroupid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
