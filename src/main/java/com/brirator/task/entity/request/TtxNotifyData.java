/*
 * Request body sent to the payment service to verify a purchase against an order. It carries user,
 * role and server identity, the order and product, and the store's purchase data and signature.
 * Instances are immutable and can be made only through the nested Builder. The private constructor
 * copies every builder value, passing the extra arguments on to the base class. Getters expose the
 * copied values for serialization or inspection.
 */
package com.brirator.task.entity.request;

public class TtxNotifyData extends BasePostData {

    /**
     * 订单校验类型
     */
    private int verifyOrderType = 1;

    private String platformUId;   //  SDK账号体系用户ID
    private String roleId;      //  角色id
    private String roleName;    //  玩家角色名
    private String serverId;    //  区服id
    private String serverName;  //  区服名

    /**
     * 支付渠道
     */
    private int payChannelId;
    /**
     * 下单接口返回的订单号
     */
    private String platformOrderId;
    /**
     * The amount is kept as text, so no rounding or number format is applied here.
     */
    private String amount;            //   充值金额
    private String currency;
    /**
     * 商品id
     */
    private String productCode;

    private String purchaseId;
    private String purchaseData;
    private String purchaseSign;
    /**
     * 支付状态
     */
    private int purchaseStatus;

    private String purchaseOrderId;
    private String skuType;

    /**
     * Copies each builder field once, so later builder changes do not affect a built object.
     * extArgs goes through the base-class setter rather than a field here.
     */
    private TtxNotifyData(Builder builder) {
        setExtArgs(builder.extArgs);
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        platformUId = builder.platformUId;
        payChannelId = builder.payChannelId;
        productCode = builder.productCode;
        platformOrderId = builder.platformOrderId;
        purchaseId = builder.purchaseId;
        purchaseOrderId = builder.purchaseOrderId;
        purchaseData = builder.purchaseData;
        purchaseSign = builder.purchaseSign;
        purchaseStatus = builder.purchaseStatus;
        amount = builder.amount;
        currency = builder.currency;
        skuType = builder.skuType;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public String getPurchaseSign() {
        return purchaseSign;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getRoleId() {
        return roleId;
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

    public String getSkuType() {
        return skuType;
    }

    /**
     * Setters store one value and return the same builder for chaining. Any field left unset stays
     * null for strings or 0 for ints in the built object.
     */
    public static final class Builder {
        private String platformUId;
        private String roleId;
        private String roleName;
        private String serverId;
        private String serverName;
        private String extArgs;
        private String platformOrderId;
        private String purchaseId;
        private String purchaseData;
        private String purchaseSign;
        private String purchaseOrderId;
        private String amount;
        private int payChannelId;
        private int purchaseStatus;
        private String productCode;
        private String skuType;
        private String currency;

        public Builder() {
        }

        /**
         * Each call creates a new object from the builder's current values, so one builder can
         * produce several requests.
         */
        public TtxNotifyData build() {
            return new TtxNotifyData(this);
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder currency(String val) {
            currency = val;
            return this;
        }

        /**
         * Kept only in the builder; the built object holds it through the base class.
         */
        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder payChannelId(int val) {
            payChannelId = val;
            return this;
        }

        public Builder platformOrderId(String val) {
            platformOrderId = val;
            return this;
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder productCode(String val) {
            productCode = val;
            return this;
        }

        public Builder purchaseData(String val) {
            purchaseData = val;
            return this;
        }

        public Builder purchaseId(String val) {
            purchaseId = val;
            return this;
        }

        public Builder purchaseOrderId(String val) {
            purchaseOrderId = val;
            return this;
        }

        public Builder purchaseSign(String val) {
            purchaseSign = val;
            return this;
        }

        public Builder purchaseStatus(int val) {
            purchaseStatus = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder serverId(String val) {
            serverId = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public Builder skuType(String val) {
            skuType = val;
            return this;
        }
    }
}
