/*
 * Reply bean that adds two read-only strings to SimpleResp: the price, kept as text rather than a
 * number, and the order id.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Price and order id returned when an order is prepared for payment.
 */
public class CreateOrderPrepayResp extends SimpleResp {
    private String price;

    public String getPrice() {
        return price;
    }

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
