/*
 * Response holding a result, extra arguments and a list of ProductId entries. The Builder collects
 * all three. build() hands the builder to the public constructor, which sets the inherited fields
 * via setRes and setExtArgs and keeps the goods list as given.
 */
package com.brirator.task.ttx.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

import java.util.List;

public class QuerySkusResData extends OpResult {

    private List<ProductId> goods;

    public QuerySkusResData(Builder builder) {
        super.setRes(builder.res);
        super.setExtArgs(builder.extArgs);
        this.goods = builder.goods;
    }

    public List<ProductId> getGoods() {
        return goods;
    }

    /**
     * Unlike the request builders, nothing here has a default, so any value left unset reaches the
     * result as null.
     */
    public static class Builder {
        private BaseResult res;
        private String extArgs;
        private List<ProductId> goods;


        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder goods(List<ProductId> goods) {
            this.goods = goods;
            return this;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public QuerySkusResData build() {
            return new QuerySkusResData(this);
        }
    }

}
