package com.brirator.task.ttx.event;

import com.brirator.task.ttx.bean.QueryOrderStatusData;

/**
 * 订单发货状态查询请求；the answer comes as QueryOrderStatusResultEvent.
 */
public class QueryOrderStatusEvent {
    public QueryOrderStatusData queryOrderStatusData;
}
