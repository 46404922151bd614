/*
 * Pairs a quantity threshold with a per-item price; both fields are public and start at 0, so the
 * accessors add nothing over direct access.
 */
package com.qualaro.model;

/** A quantity discount: from discountQuantity items on, each costs discountPrice. */
public class Discount {
    public int discountQuantity;
    public float discountPrice;

    public int getDiscountQuantity() { return discountQuantity; }
    public void setDiscountQuantity(int discountQuantity) { this.discountQuantity = discountQuantity; }
    public float getDiscountPrice() { return discountPrice; }
    public void setDiscountPrice(float discountPrice) { this.discountPrice = discountPrice; }
}
