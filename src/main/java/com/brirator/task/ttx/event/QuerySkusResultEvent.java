/*
 * Message holding a result and a list of ProductId entries, with a lookup by recharge id. The
 * Builder's productList() and res() fill it before build(). The list is kept as passed, so
 * getList() returns that same list.
 */
package com.brirator.task.ttx.event;

import android.text.TextUtils;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.ttx.bean.ProductId;

import java.util.List;

public class QuerySkusResultEvent {

    private BaseResult res;
    private List<ProductId> list;

    private QuerySkusResultEvent() {}

    private QuerySkusResultEvent(Builder builder) {
        res = builder.res;
        list = builder.list;
    }

    /**
     * A linear scan that returns the first entry whose getRechargeId() equals productId. It
     * returns null when the list is null or empty, when productId is null or empty, or when
     * nothing matches. Because equals is called on productId, an entry whose recharge id is null
     * simply does not match. For example, with ids [a, b, a] and "a", the first entry is returned.
     */
    public ProductId getProductById(String productId) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (productId.equals(list.get(i).getRechargeId())) {
                return list.get(i);
            }
        }
        return null;
    }

    public List<ProductId> getList() {
        return list;
    }

    public BaseResult getRes() {
        return res;
    }

    public static final class Builder {
        private BaseResult res;
        private List<ProductId> list;

        public Builder() {
        }

        public Builder productList(List<ProductId> val) {
            list = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public QuerySkusResultEvent build() {
            return new QuerySkusResultEvent(this);
        }
    }
}
