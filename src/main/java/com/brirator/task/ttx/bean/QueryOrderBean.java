package com.brirator.task.ttx.bean;

/**
 * One order of a delivery-status query: the game's order id and the platform's.
 */
public class QueryOrderBean {
    private String orderId;
    private String pfOrderId;

    public QueryOrderBean(String orderId, String pfOrderId) {
        this.orderId = orderId;
        this.pfOrderId = pfOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPfOrderId() {
        return pfOrderId;
    }
}
