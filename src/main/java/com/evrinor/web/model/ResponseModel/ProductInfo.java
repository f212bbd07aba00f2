/*
 * Holds a product's name and price. The price is a double, so sums of prices can carry rounding
 * error.
 */
package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Product that can be bought.
 */
public class ProductInfo implements Serializable {
    private String Name;
    private double Price;

    public String getName() {
        return Name;
    }

    public double getPrice() {
        return Price;
    }
}
