/*
 * Holds an order's ids, money amounts, line items and shipping address; the fields are public, so
 * code may bypass the accessors.
 */
package com.qualaro.model;

import java.util.ArrayList;

/** A placed or checked-out order. */
public class Order {
    public String checkoutID = "";
    public String finalOrderId = "";
    /**
     * Amounts are text starting at "0", so arithmetic needs parsing, and an unset order reads as
     * zero rather than null.
     */
    public String totalPrice = "0";
    public String tax = "0";
    public String shippingRate = "0";
    /**
     * Starts as an empty list; the setter keeps the given list reference rather than copying its
     * items.
     */
    public ArrayList<OrderItem> orderedItems = new ArrayList<>();
    /**
     * The only field left null until set.
     */
    public Address shippingAddress;

    public String getCheckoutID() { return checkoutID; }
    public void setCheckoutID(String checkoutID) { this.checkoutID = checkoutID; }
    public String getFinalOrderId() { return finalOrderId; }
    public void setFinalOrderId(String finalOrderId) { this.finalOrderId = finalOrderId; }
    public String getTotalPrice() { return totalPrice; }
    public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
    public String getTax() { return tax; }
    public void setTax(String tax) { this.tax = tax; }
    public String getShippingRate() { return shippingRate; }
    public void setShippingRate(String shippingRate) { this.shippingRate = shippingRate; }
    public ArrayList<OrderItem> getOrderedItems() { return orderedItems; }
    public void setOrderedItems(ArrayList<OrderItem> orderedItems) { this.orderedItems = orderedItems; }
    public Address getShippingAddress() { return shippingAddress; }
    public void setShippingAddress(Address shippingAddress) { this.shippingAddress = shippingAddress; }
}
