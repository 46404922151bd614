/*
 * Describes one cart or order line: product identity, display data, pricing in two forms, quantity
 * counts, and lists of options, tiered discounts and extra pictures. All fields are public and the
 * accessors read and write them directly; only setSellingPrice(float) does work, turning a number
 * into the text form.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

/** One product line: the product, its chosen options, price and quantity. */
public class OrderItem {
    public String productID = "";
    public String name = "";
    public String handle = "";
    public String imageUrl = "";
    public String optionString = "";
    /**
     * The selling price is text starting at "0", while the two original prices are floats starting
     * at 0.
     */
    public String sellingPrice = "0";
    public float originalSellingPrice;
    public float original_unit_price;
    /**
     * All counts start at 0; nothing here checks quantity against availableQuantity or
     * AppConstants.MAX_CART_QUANTITY.
     */
    public int quantity;
    /**
     * freeQuantity is kept apart from quantity; nothing here adds or compares them.
     */
    public int freeQuantity;
    public int availableQuantity;
    /**
     * Lists start empty, never null, and the setters store the given list itself.
     */
    public List<ProductOption> options = new ArrayList<>();
    public ArrayList<Discount> discountArrayList = new ArrayList<>();
    public ArrayList<ExtraImage> extraImages = new ArrayList<>();

    public String getProductID() { return productID; }
    public void setProductID(String productID) { this.productID = productID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHandle() { return handle; }
    public void setHandle(String handle) { this.handle = handle; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getOptionString() { return optionString; }
    public void setOptionString(String optionString) { this.optionString = optionString; }
    public String getSellingPrice() { return sellingPrice; }
    public void setSellingPrice(String sellingPrice) { this.sellingPrice = sellingPrice; }
    public float getOriginalSellingPrice() { return originalSellingPrice; }
    public void setOriginalSellingPrice(float originalSellingPrice) { this.originalSellingPrice = originalSellingPrice; }
    public float getOriginal_unit_price() { return original_unit_price; }
    public void setOriginal_unit_price(float original_unit_price) { this.original_unit_price = original_unit_price; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public int getFreeQuantity() { return freeQuantity; }
    public void setFreeQuantity(int freeQuantity) { this.freeQuantity = freeQuantity; }
    public int getAvailableQuantity() { return availableQuantity; }
    public void setAvailableQuantity(int availableQuantity) { this.availableQuantity = availableQuantity; }
    public List<ProductOption> getOptions() { return options; }
    public void setOptions(List<ProductOption> options) { this.options = options; }
    public ArrayList<Discount> getDiscountArrayList() { return discountArrayList; }
    public void setDiscountArrayList(ArrayList<Discount> discountArrayList) { this.discountArrayList = discountArrayList; }
    public ArrayList<ExtraImage> getExtraImages() { return extraImages; }
    public void setExtraImages(ArrayList<ExtraImage> extraImages) { this.extraImages = extraImages; }

    /**
     * Overload that stores String.valueOf of the float: 12.5f becomes "12.5", and 10f becomes
     * "10.0", not "10".
     */
    public void setSellingPrice(float sellingPrice) { this.sellingPrice = String.valueOf(sellingPrice); }

    /** One more picture of the product. */
    public static class ExtraImage {
        /**
         * Null when constructed with null; nothing checks the URL.
         */
        public String url;

        public ExtraImage(String url) { this.url = url; }
        public String getUrl() { return url; }
    }
}
