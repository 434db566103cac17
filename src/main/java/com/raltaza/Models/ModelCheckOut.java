/*
 * Holds one cart line as twenty-one string fields, each starting as the empty string, so an unset
 * field reads back as "" rather than null. Numbers such as quantity, price, stock and discount are
 * kept as text and converted by callers. The ingredient and add-on lists are each carried as a
 * single string paired with its title. The class neither parses nor checks any value, so
 * consistency between the fields, such as quantity against stock, is left to whoever fills and
 * reads it.
 */
package com.raltaza.Models;

/**
 * A cart line on the checkout screen.
 */
public class ModelCheckOut {

    private String id = "";
    /**
     * Quantity is text, so a caller parses it before comparing it with stock or doing arithmetic.
     */
    private String quantity = "";
    private String product_id = "";
    private String product_model_id = "";
    private String ispicking = "";
    private String shiping = "";
    private String cod = "";
    private String onlinepayment = "";
    /**
     * The sale price is text and is not tied to quantity, so any line total is computed outside
     * this class.
     */
    private String productsaleprice = "";
    private String maximumorderqty = "";
    private String stock = "";
    private String name = "";
    private String model_name = "";
    private String model_mrp = "";
    private String image = "";
    private String discount = "";
    private String discountmsg = "";
    /**
     * The ingredients are kept as one unparsed string, with their heading held separately in
     * ingredientTitle.
     */
    private String ingredients = "";
    private String ingredientTitle = "";
    /**
     * The add-ons are kept as one unparsed string, with their heading held separately in
     * addonTitle.
     */
    private String addons = "";
    private String addonTitle = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_model_id() {
        return product_model_id;
    }

    public void setProduct_model_id(String product_model_id) {
        this.product_model_id = product_model_id;
    }

    public void setIspicking(String ispicking) {
        this.ispicking = ispicking;
    }

    public void setShiping(String shiping) {
        this.shiping = shiping;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setOnlinepayment(String onlinepayment) {
        this.onlinepayment = onlinepayment;
    }

    public String getProductsaleprice() {
        return productsaleprice;
    }

    public void setProductsaleprice(String productsaleprice) {
        this.productsaleprice = productsaleprice;
    }

    public void setMaximumorderqty(String maximumorderqty) {
        this.maximumorderqty = maximumorderqty;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setModel_mrp(String model_mrp) {
        this.model_mrp = model_mrp;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountmsg(String discountmsg) {
        this.discountmsg = discountmsg;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getIngredientTitle() {
        return ingredientTitle;
    }

    public void setIngredientTitle(String ingredientTitle) {
        this.ingredientTitle = ingredientTitle;
    }

    public String getAddons() {
        return addons;
    }

    public void setAddons(String addons) {
        this.addons = addons;
    }

    public String getAddonTitle() {
        return addonTitle;
    }

    public void setAddonTitle(String addonTitle) {
        this.addonTitle = addonTitle;
    }
}
