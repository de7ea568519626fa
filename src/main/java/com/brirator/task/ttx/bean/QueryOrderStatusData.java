/*
 * Request body for TtxTask.queryOrderStatus, built through its Builder, carrying a pay channel id,
 * a list of order parameters and a local history flag.
 */
package com.brirator.task.ttx.bean;

import com.brirator.task.entity.request.BasePostData;

import java.util.ArrayList;

public class QueryOrderStatusData extends BasePostData {
    private int payChannelId;
    private ArrayList<QueryOrderBean> orderParams;
    /**
     * Transient, so Gson leaves it out of the JSON. TtxTask reads it before sending and copies it
     * onto the result, which is the only way it reaches listeners.
     */
    private transient boolean isHistory = false;

    private QueryOrderStatusData(Builder builder) {
        setExtArgs(builder.extArgs);
        payChannelId = builder.payChannelId;
        // The list is stored as given, not copied, so changes the caller makes to it before
        // serialization appear in the request.
        orderParams = builder.orderParams;
        isHistory = builder.isHistory;
    }

    public ArrayList<QueryOrderBean> getOrderParams() {
        return orderParams;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public static final class Builder {
        private int payChannelId;
        private ArrayList<QueryOrderBean> orderParams;
        private String extArgs;
        private boolean isHistory = false;

        public Builder() {
            extArgs = "";
        }

        public QueryOrderStatusData build() {
            return new QueryOrderStatusData(this);
        }

        public Builder payChannelId(int val) {
            payChannelId = val;
            return this;
        }

        public Builder orderParams(ArrayList<QueryOrderBean> val) {
            orderParams = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder isHistory(boolean val) {
            isHistory = val;
            return this;
        }
    }
}
