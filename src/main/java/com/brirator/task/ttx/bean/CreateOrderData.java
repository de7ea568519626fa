/*
 * Request body for TtxTask.postCreateOrderData, built only through its Builder because the
 * constructor is private. The built object is what TtxTask hands to GsonUtil to make the posted
 * JSON, along with whatever BasePostData holds after setExtArgs.
 */
package com.brirator.task.ttx.bean;

import com.brirator.task.entity.request.BasePostData;

public class CreateOrderData extends BasePostData {
    private String platformUId;
    /**
     * An int here, while Channel keeps payChannelId as a string, so a value taken from a Channel
     * has to be converted before it is passed to the builder.
     */
    private int payChannelId;
    private String productCode;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLv;
    private String gameOrderId;
    private String gameExt;
    /**
     * Kept as a string and passed on as given; this class does no parsing or rounding.
     */
    private String amount;
    private String currency;
    private String authToken;
    private String deliveryAddress;

    /**
     * Copies every builder value at construction, so changing the Builder afterwards does not
     * affect an object already built. extArgs goes through the BasePostData setter rather than a
     * field of this class.
     */
    private CreateOrderData(Builder builder) {
        setExtArgs(builder.extArgs);
        platformUId = builder.platformUId;
        payChannelId = builder.payChannelId;
        productCode = builder.productCode;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLv = builder.roleLv;
        gameOrderId = builder.gameOrderId;
        gameExt = builder.gameExt;
        amount = builder.amount;
        currency = builder.currency;
        authToken = builder.authToken;
        deliveryAddress = builder.deliveryAddress;
    }

    /**
     * Fluent builder: each setter stores one value and returns the same Builder. build may be
     * called more than once, and each call makes a new object from the current values.
     */
    public static final class Builder {
        private String platformUId;
        private int payChannelId;
        private String productCode;
        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        private int roleLv;
        private String gameOrderId;
        private String gameExt;
        private String amount;
        private String currency;
        private String authToken;
        private String deliveryAddress;
        private String extArgs;

        /**
         * Defaults: extArgs starts as an empty string and roleLv as 0. Every other string stays
         * null, and payChannelId stays 0, until set.
         */
        public Builder() {
            extArgs = "";
            roleLv = 0;
        }

        public CreateOrderData build() {
            return new CreateOrderData(this);
        }

        public CreateOrderData.Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public CreateOrderData.Builder payChannelId(int val) {
            payChannelId = val;
            return this;
        }

        public CreateOrderData.Builder productCode(String val) {
            productCode = val;
            return this;
        }

        public CreateOrderData.Builder serverId(String val) {
            serverId = val;
            return this;
        }

        public CreateOrderData.Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public CreateOrderData.Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public CreateOrderData.Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public CreateOrderData.Builder roleLv(int val) {
            roleLv = val;
            return this;
        }

        public CreateOrderData.Builder gameOrderId(String val) {
            gameOrderId = val;
            return this;
        }

        public CreateOrderData.Builder gameExt(String val) {
            gameExt = val;
            return this;
        }

        public CreateOrderData.Builder amount(String val) {
            amount = val;
            return this;
        }

        public CreateOrderData.Builder currency(String val) {
            currency = val;
            return this;
        }

        public CreateOrderData.Builder authToken(String val) {
            authToken = val;
            return this;
        }

        public CreateOrderData.Builder deliveryAddress(String val) {
            deliveryAddress = val;
            return this;
        }

        public CreateOrderData.Builder extArgs(String val) {
            extArgs = val;
            return this;
        }
    }
}
