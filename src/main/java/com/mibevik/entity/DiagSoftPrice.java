/*
 * Pairs a currency id with a price held as a double; both are mutable and stay zero until set.
 */
package com.mibevik.entity;

public class DiagSoftPrice {

    protected int currencyId;
    protected double price;

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int value) {
        this.currencyId = value;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double value) {
        this.price = value;
    }

}
