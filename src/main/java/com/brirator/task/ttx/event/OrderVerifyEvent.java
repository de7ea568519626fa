package com.brirator.task.ttx.event;

/**
 * 订单校验请求：TaskManager copies these fields into the request body. The answer comes as
 * OrderVerifyResultEvent.
 */
public class OrderVerifyEvent {
    public String orderId;
    public String pfOrderId;
    public String platformUId;
    /**
     * 发货标识，默认 1
     */
    public int shipMark = 1;
    public String extArgs = "";
}
