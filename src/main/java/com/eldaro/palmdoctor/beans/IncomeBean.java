/*
 * Plain data holder for one income entry: an order id, a type name, a pay date and two cash
 * amounts, all kept as given. Dates and amounts are strings, so any formatting or arithmetic
 * happens in the caller.
 */
package com.eldaro.palmdoctor.beans;

public class IncomeBean {
    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    private String payDate;

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    /**
     * Held as text, so this class does no sign or currency handling.
     */
    private String inCash;

    public String getInCash() {
        return inCash;
    }

    public void setInCash(String inCash) {
        this.inCash = inCash;
    }

    private String outCash;

    public String getOutCash() {
        return outCash;
    }

    public void setOutCash(String outCash) {
        this.outCash = outCash;
    }
}
