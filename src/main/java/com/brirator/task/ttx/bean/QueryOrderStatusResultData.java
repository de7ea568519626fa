/*
 * Holds the result of an order-status query: an OpResult carrying a result and extra arguments,
 * plus a list of order entries and a history flag. Callers fill a Builder and call build(). The
 * constructor then sets the inherited parts through the parent setters and copies the list and the
 * flag as they are.
 */
package com.brirator.task.ttx.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

import java.util.ArrayList;

public class QueryOrderStatusResultData extends OpResult {

    private ArrayList<QueryOrderResBean> orderParams;
    /**
     * Marked transient, so Java serialization and serializers that honor the modifier leave it
     * out. It stays false unless the builder or setHistory sets it.
     */
    private transient boolean isHistory = false;

    public QueryOrderStatusResultData() {
    }

    /**
     * The order list is kept by reference, so later changes to the list passed to the builder show
     * up here too.
     */
    public QueryOrderStatusResultData(Builder builder) {
        super.setRes(builder.res);
        super.setExtArgs(builder.extArgs);
        orderParams = builder.orderParams;
        isHistory = builder.isHistory;
    }

    @Override
    public BaseResult getRes() {
        return res;
    }

    public ArrayList<QueryOrderResBean> getOrderParams() {
        return orderParams;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public static final class Builder {
        private BaseResult res;
        private String extArgs;
        private ArrayList<QueryOrderResBean> orderParams;
        private boolean isHistory = false;

        public Builder() {
        }

        public QueryOrderStatusResultData build() {
            return new QueryOrderStatusResultData(this);
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder isHistory(boolean val) {
            isHistory = val;
            return this;
        }

        public Builder orderParams(ArrayList<QueryOrderResBean> val) {
            orderParams = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }
    }
}
