/*
 * Describes one option choice in public fields with defaults; the accessors mirror them directly.
 */
package com.qualaro.model;

/** One value of a product option, with its price change and stock. */
public class OptionValue {
    public String name = "";
    public String productOptionValueId = "";
    /**
     * The sign starts as "+" and sellingPrice as 0, so an untouched value carries a change of +0.
     */
    public String pricePrefix = "+";
    public float sellingPrice;
    /**
     * Stock is text starting at "0"; readers must parse it and handle non-numeric input
     * themselves.
     */
    public String quantity = "0";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProductOptionValueId() { return productOptionValueId; }
    public void setProductOptionValueId(String productOptionValueId) { this.productOptionValueId = productOptionValueId; }
    public String getPricePrefix() { return pricePrefix; }
    public void setPricePrefix(String pricePrefix) { this.pricePrefix = pricePrefix; }
    public float getSellingPrice() { return sellingPrice; }
    public void setSellingPrice(float sellingPrice) { this.sellingPrice = sellingPrice; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
}
