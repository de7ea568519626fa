package com.brirator.core.common.entity;

/**
 * 订单支付数据：the "payData" object of the create-order reply, handed on as it came.
 */
public class TtxData {
}
