/*
 * Request body for TtxTask.orderVerify, made only through its Builder. When the answer arrives,
 * TtxTask reads orderId and pfOrderId back from this object to tag each OrderVerifyResultEvent, so
 * whatever they hold, null included, appears in every event.
 */
package com.brirator.task.ttx.bean;

import com.brirator.task.entity.request.BasePostData;

public class OrderVerifyReqData extends BasePostData {
    private String platformUId;
    private String orderId;
    private String pfOrderId;
    private int shipMark;

    private OrderVerifyReqData(Builder builder) {
        setExtArgs(builder.extArgs);
        platformUId = builder.platformUId;
        orderId = builder.orderId;
        pfOrderId = builder.pfOrderId;
        shipMark = builder.shipMark;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPfOrderId() {
        return pfOrderId;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public int getShipMark() {
        return shipMark;
    }

    public static final class Builder {
        private String platformUId;
        private String orderId;
        private String pfOrderId;
        private int shipMark;
        private String extArgs;

        /**
         * Defaults: extArgs is an empty string and shipMark is 1, so a caller that never calls
         * shipMark gets a request with 1. platformUId, orderId and pfOrderId stay null until set.
         */
        public Builder() {
            extArgs = "";
            shipMark = 1;
        }

        public OrderVerifyReqData build() {
            return new OrderVerifyReqData(this);
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder orderId(String val) {
            orderId = val;
            return this;
        }

        public Builder pfOrderId(String val) {
            pfOrderId = val;
            return this;
        }

        public Builder shipMark(int val) {
            shipMark = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }
    }
}
