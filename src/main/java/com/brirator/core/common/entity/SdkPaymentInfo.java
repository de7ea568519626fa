/*
 * Payment request fields the game fills through the Builder. A built object has only getters, and
 * every field the game skips stays null, or false for buyGameCurrency.
 */
package com.brirator.core.common.entity;

/**
 * 游戏的支付请求: what the game fills in; LySDKManager.pay adds the login and the role.
 */
public class SdkPaymentInfo {
    private String productCode;
    private String accurateProductCode;
    private String productName;
    private String productTitle;
    private String productDesc;
    private String gameOrderId;
    private String gameExt;
    /**
     * The amount is kept as the game's text, so no number parsing or floating-point rounding
     * happens in this class.
     */
    private String amount;
    /**
     * A primitive, so an unset value reads as false rather than null.
     */
    private boolean buyGameCurrency;
    private String deliveryAddress;

    /**
     * Private; build is the only way in, and it copies each of the ten builder fields once.
     */
    private SdkPaymentInfo(Builder builder) {
        productCode = builder.productCode;
        accurateProductCode = builder.accurateProductCode;
        productName = builder.productName;
        productTitle = builder.productTitle;
        productDesc = builder.productDesc;
        gameOrderId = builder.gameOrderId;
        gameExt = builder.gameExt;
        amount = builder.amount;
        buyGameCurrency = builder.buyGameCurrency;
        deliveryAddress = builder.deliveryAddress;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getAccurateProductCode() {
        return accurateProductCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getGameExt() {
        return gameExt;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isBuyGameCurrency() {
        return buyGameCurrency;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * Final and reusable: each build call takes a snapshot of the current values, so one builder
     * can make several orders that differ only in, for example, gameOrderId.
     */
    public static final class Builder {
        private String productCode;
        private String accurateProductCode;
        private String productName;
        private String productTitle;
        private String productDesc;
        private String gameOrderId;
        private String gameExt;
        private String amount;
        private boolean buyGameCurrency;
        private String deliveryAddress;

        public Builder productCode(String val) {
            productCode = val;
            return this;
        }

        public Builder accurateProductCode(String val) {
            accurateProductCode = val;
            return this;
        }

        public Builder productName(String val) {
            productName = val;
            return this;
        }

        public Builder productTitle(String val) {
            productTitle = val;
            return this;
        }

        public Builder productDesc(String val) {
            productDesc = val;
            return this;
        }

        public Builder gameOrderId(String val) {
            gameOrderId = val;
            return this;
        }

        public Builder gameExt(String val) {
            gameExt = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder buyGameCurrency(boolean val) {
            buyGameCurrency = val;
            return this;
        }

        public Builder deliveryAddress(String val) {
            deliveryAddress = val;
            return this;
        }

        /**
         * No field is required; build never throws, so a missing productCode or amount shows up
         * only when the values are used.
         */
        public SdkPaymentInfo build() {
            return new SdkPaymentInfo(this);
        }
    }
}
