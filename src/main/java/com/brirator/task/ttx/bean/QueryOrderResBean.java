package com.brirator.task.ttx.bean;

/**
 * One order's delivery status as the server reports it.
 */
public class QueryOrderResBean {
    private String orderId;
    private String pfOrderId;
    /**
     * 1 已发货，0 未支付或未发货，-1 订单不存在
     */
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public String getPfOrderId() {
        return pfOrderId;
    }

    public int getStatus() {
        return status;
    }
}
