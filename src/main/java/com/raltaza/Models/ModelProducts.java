/*
 * Holds one product row as text fields plus one boolean: its id, name, image and description, its
 * MRP and sale price, the model id it shows, its cart state, stock and order limit, its coupons
 * and its variant. Every String starts as "" and every setter stores its argument unchanged.
 */
package com.raltaza.Models;

/**
 * A product row of a product list, with the model (variant) it shows and its cart state.
 */
public class ModelProducts {

    private String id = "";
    private String name = "";
    private String image = "";
    /**
     * Both prices are text. Showing a saving against the MRP needs both parsed, and nothing here
     * keeps the sale price at or below the MRP.
     */
    private String modelmrp = "";
    private String productsaleprice = "";
    /**
     * The id of the model this row shows, kept apart from the product id above.
     */
    private String modeilid = "";
    private String iscartadded = "";
    private String description = "";
    /**
     * Cart quantity, maximum order quantity and stock are separate text values with no limit
     * enforced here, so cartqty can exceed maxorderqty or stock unless a caller checks.
     */
    private String cartqty = "";
    private String maxorderqty = "";
    private String stock = "";
    /**
     * If handed on as the coupondata extra, AvailableOffersActivity expects a JSON array of
     * objects with promo_code and promo_desc, and shows no offers at all if that fails to parse.
     */
    private String coupondata = "";
    private boolean hasVariant;
    private String variantValue = "";
    private String isVegNonveg = "";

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModelmrp() {
        return modelmrp;
    }

    public void setModelmrp(String modelmrp) {
        this.modelmrp = modelmrp;
    }

    public String getProductsaleprice() {
        return productsaleprice;
    }

    public void setProductsaleprice(String productsaleprice) {
        this.productsaleprice = productsaleprice;
    }

    public String getModeilid() {
        return modeilid;
    }

    public void setModeilid(String modeilid) {
        this.modeilid = modeilid;
    }

    public String getIscartadded() {
        return iscartadded;
    }

    public void setIscartadded(String iscartadded) {
        this.iscartadded = iscartadded;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCartqty() {
        return cartqty;
    }

    public void setCartqty(String cartqty) {
        this.cartqty = cartqty;
    }

    public String getMaxorderqty() {
        return maxorderqty;
    }

    public void setMaxorderqty(String maxorderqty) {
        this.maxorderqty = maxorderqty;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCoupondata() {
        return coupondata;
    }

    public void setCoupondata(String coupondata) {
        this.coupondata = coupondata;
    }

    public boolean isHasVariant() {
        return hasVariant;
    }

    public void setHasVariant(boolean hasVariant) {
        this.hasVariant = hasVariant;
    }

    public String getVariantValue() {
        return variantValue;
    }

    public void setVariantValue(String variantValue) {
        this.variantValue = variantValue;
    }

    public String getIsVegNonveg() {
        return isVegNonveg;
    }

    public void setIsVegNonveg(String isVegNonveg) {
        this.isVegNonveg = isVegNonveg;
    }
}
