/*
 * Response model for order creation. TtxTask passes this class to OkHttpUtil as the target type
 * and reads the order id, goods id, amount, currency, pay data, notify URL and account id from it.
 * TtxTask uses the public no-arg constructor to make a failure result. The Builder is another way
 * to fill every field, including res and extArgs.
 */
package com.brirator.task.ttx.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.TtxData;
import com.brirator.task.entity.response.OpResult;

public class CreateOrderResultData extends OpResult {
    /**
     * TtxTask does not take this from the response; it sets it from the caller's PaymentInfo on
     * both the success and the failure path, and setProductCode is the only setter this class
     * declares.
     */
    private String productCode;
    private String platformOrderId;
    private String goodsId;
    private String amount;
    private String currency;
    private TtxData payData;
    private String notifyUrl;
    private String accountId;

    /**
     * Public constructor that copies all builder values, passing res and extArgs through the
     * OpResult setters.
     */
    public CreateOrderResultData(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
        productCode = builder.productCode;
        platformOrderId = builder.platformOrderId;
        goodsId = builder.goodsId;
        amount = builder.amount;
        currency = builder.currency;
        payData = builder.payData;
        notifyUrl = builder.notifyUrl;
        accountId = builder.accountId;
    }

    public CreateOrderResultData() {
    }

    @Override
    public BaseResult getRes() {
        return res;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public TtxData getPayData() {
        return payData;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public static final class Builder {
        private BaseResult res;
        private String productCode;
        private String platformOrderId;
        private String goodsId;
        private String amount;
        private String currency;
        private TtxData payData;
        private String notifyUrl;
        private String accountId;
        private String extArgs;

        public Builder() {

        }

        public CreateOrderResultData build() {
            return new CreateOrderResultData(this);
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder productCode(String val) {
            productCode = val;
            return this;
        }

        public Builder platformOrderId(String val) {
            platformOrderId = val;
            return this;
        }

        public Builder goodsId(String val) {
            goodsId = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder currency(String val) {
            currency = val;
            return this;
        }

        public Builder payData(TtxData val) {
            payData = val;
            return this;
        }

        public Builder notifyUrl(String val) {
            notifyUrl = val;
            return this;
        }

        public Builder accountId(String val) {
            accountId = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }


    }
}
