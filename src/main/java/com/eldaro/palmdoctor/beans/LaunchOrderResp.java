/*
 * Reply bean that adds the new order's id, as a long, to SimpleResp; it is 0 until filled in.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to launching an order; orderId is the new order.
 */
public class LaunchOrderResp extends SimpleResp {
    private long orderId;

    public long getOrderId() {
        return orderId;
    }
}
