/*
 * Carries the delivery-status query result back as an event.
 */
package com.brirator.task.ttx.event;

import com.brirator.task.ttx.bean.QueryOrderStatusResultData;

/**
 * 订单发货状态查询结果
 */
public class QueryOrderStatusResultEvent {
    public QueryOrderStatusResultData resultData;
}
