/*
 * Carries one payment request's account, order, product, server and role fields as a post body
 * built on BasePostData, filled only through the nested Builder. The constructor copies each
 * builder field once, so a built bean is unaffected by later builder calls and exposes only
 * getters. Currency is not part of the builder: it starts as "RMB" and no code here changes it.
 * roleLv defaults to 0 and unset strings stay null.
 */
package com.brirator.pay.common;

import com.brirator.task.entity.request.BasePostData;

public class PaymentBean extends BasePostData {

    private String platformUId;
    private String authToken;
    private String amount;
    private String currency = "RMB";
    private String productCode;
    private String productName;
    private String productTitle;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLv = 0;
    private String gameOrderId;
    private String gameExt;
    private String deliveryAddress;

    /**
     * Copies the builder's values, not the builder itself: reusing the builder for another order
     * does not change this bean, though both point at the same String instances.
     */
    public PaymentBean(Builder builder) {
        platformUId = builder.platformUId;
        authToken = builder.authToken;
        amount = builder.amount;
        productCode = builder.productCode;
        productTitle = builder.productTitle;
        productName = builder.productName;
        productDesc = builder.productDesc;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLv = builder.roleLv;
        gameOrderId = builder.gameOrderId;
        gameExt = builder.gameExt;
        deliveryAddress = builder.deliveryAddress;
    }

    public String getAmount() {
        return amount;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getGameExt() {
        return gameExt;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Returns 0 when the builder never set a level.
     */
    public int getRoleLv() {
        return roleLv;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Each setter stores its argument and returns this builder, so calls chain in any order and a
     * repeated call keeps the last value. Nothing is validated, so null or empty values pass
     * straight into the bean.
     */
    public static class Builder {
        private String platformUId;
        private String authToken;
        private String amount;
        private String productCode;
        private String productName;
        private String productTitle;
        private String productDesc;
        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        /**
         * Primitive, so a level that is never set reaches the bean as 0 rather than null.
         */
        private int roleLv = 0;
        private String gameOrderId;
        private String gameExt;
        private String deliveryAddress;

        /**
         * Can be called repeatedly; each call yields a new bean holding the builder's current
         * values.
         */
        public PaymentBean build() {
            return new PaymentBean(this);
        }

        /**
         * Amount is kept as a String with no numeric check at this point.
         */
        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder deliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
            return this;
        }

        public Builder gameExt(String gameExt) {
            this.gameExt = gameExt;
            return this;
        }

        public Builder gameOrderId(String gameOrderId) {
            this.gameOrderId = gameOrderId;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        public Builder productCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder productDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder productTitle(String productTitle) {
            this.productTitle = productTitle;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleLv(int roleLv) {
            this.roleLv = roleLv;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }
    }

}
