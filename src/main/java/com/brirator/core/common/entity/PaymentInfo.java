/*
 * Holds the details of one payment order. It is built through the nested Builder, which copies all
 * its fields into a new instance in one step, and can be adjusted afterwards through a limited set
 * of setters. toDevPayload packs thirteen of the values into a JSON object with the short keys p1
 * to p13, using the shared GsonUtil instance. The transient product name, title, description and
 * pay channel are left out whenever Gson serializes the object itself, so they stay in memory
 * only.
 */
package com.brirator.core.common.entity;

import com.brirator.core.common.constant.ChannelDef;
import com.brirator.core.common.util.http.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付信息
 */
public class PaymentInfo {
    /**
     * 平台的user_id
     */
    private String platformUId;
    /**
     * CP计费点编码
     */
    private String productCode;
    /**
     * 精准计费编码
     */
    private String accurateProductCode;
    /**
     * 商品名称 Transient 不参与序列化
     */
    private transient String productName;
    /**
     * 商品标题 Transient 不参与序列化
     */
    private transient String productTitle;
    /**
     * 商品描述 Transient 不参与序列化
     */
    private transient String productDesc;
    /**
     * 区服id
     */
    private String serverId;
    /**
     * 区服名称
     */
    private String serverName;
    /**
     * 角色id
     */
    private String roleId;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 角色等级
     */
    private int roleLv;
    /**
     * 商户请求的游戏订单号
     */
    private String gameOrderId;
    /**
     * CP自定义数据
     */
    private String gameExt;
    /**
     * 平台订单id
     */
    private String platformOrderId;
    /**
     * 计费点id
     */
    private String goodsId;
    /**
     * 支付金额
     */
    private String amount;
    /**
     * 是否购买游戏币
     */
    private boolean buyGameCurrency;
    /**
     * 交易货币类型，默认RMB，人民币
     */
    private String currency;
    /**
     * 授权码
     */
    private String authToken;
    /**
     * 发起支付的渠道 Transient 不参与序列化
     */
    private transient ChannelDef payChannel;
    /**
     * 收货地址
     */
    private String deliveryAddress;

    /**
     * Private, so a filled instance comes either from Builder.build() or from the empty public
     * constructor plus setters.
     */
    private PaymentInfo(Builder builder) {
        platformUId = builder.platformUId;
        productCode = builder.productCode;
        accurateProductCode = builder.accurateProductCode;
        productName = builder.productName;
        productTitle = builder.productTitle;
        productDesc = builder.productDesc;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLv = builder.roleLv;
        gameOrderId = builder.gameOrderId;
        gameExt = builder.gameExt;
        platformOrderId = builder.platformOrderId;
        goodsId = builder.goodsId;
        amount = builder.amount;
        buyGameCurrency = builder.buyGameCurrency;
        currency = builder.currency;
        authToken = builder.authToken;
        payChannel = builder.payChannel;
        deliveryAddress = builder.deliveryAddress;
    }

    /**
     * Leaves every field at its Java default, so currency is null and roleLv is 0 here, unlike the
     * Builder, which starts currency at "RMB".
     */
    public PaymentInfo() {
    }

    /**
     * 将支付信息编码为JSON字符串，作为DevPayload
     *
     * @return devPayload字符串
     */
    public String toDevPayload() {
        // Key mapping: p1 platform order id, p2 product code, p3 goods id, p4 amount, p5 currency,
        // p6 server id, p7 server name, p8 role id, p9 role level, p10 role name, p11 platform
        // user id, p12 game extension data, p13 auth token. accurateProductCode, gameOrderId,
        // buyGameCurrency, deliveryAddress and the transient fields are not included.
        Map<String, String> devPayload = new HashMap<>();
        devPayload.put("p1", getPlatformOrderId());
        devPayload.put("p2", getProductCode());
        devPayload.put("p3", getGoodsId());
        // String concatenation turns a null amount into the text "null" instead of a null entry.
        devPayload.put("p4", getAmount()+"");
        devPayload.put("p5", getCurrency());
        devPayload.put("p6", getServerId());
        devPayload.put("p7", getServerName());
        devPayload.put("p8", getRoleId());
        // roleLv is an int, so this entry is always a decimal number string; e.g. 35 becomes "35".
        devPayload.put("p9", String.valueOf(getRoleLv()));
        devPayload.put("p10", getRoleName());
        devPayload.put("p11", getPlatformUId());
        devPayload.put("p12", getGameExt());
        devPayload.put("p13", getAuthToken());
        // The map is built fresh on each call, so the JSON reflects the field values at call time.
        // Key order in the output follows HashMap iteration, not p1 to p13.
        return GsonUtil.getInstance().toJson(devPayload);
    }

    public String getAmount() {
        return amount;
    }

    public String getAccurateProductCode() {
        return accurateProductCode;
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

    public String getGoodsId() {
        return goodsId;
    }

    public ChannelDef getPayChannel() {
        return payChannel;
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

    public boolean isBuyGameCurrency() {
        return buyGameCurrency;
    }

    /**
     * Setters exist for only some fields. accurateProductCode, the product texts, buyGameCurrency
     * and deliveryAddress can be set only through the Builder.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * payChannel is transient, so a value set here never appears in Gson output of this object and
     * is not part of toDevPayload.
     */
    public void setPayChannel(ChannelDef payChannel) {
        this.payChannel = payChannel;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setPlatformUId(String platformUId) {
        this.platformUId = platformUId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLv(int roleLv) {
        this.roleLv = roleLv;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Fluent builder: each setter stores one value and returns this builder so calls can be
     * chained, and build() passes the whole builder to the private constructor.
     */
    public static final class Builder {
        private String platformUId;
        private String productCode;
        private String accurateProductCode;
        private transient String productName;
        private transient String productTitle;
        private transient String productDesc;
        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        /**
         * Builder defaults: roleLv starts at 0 and currency at "RMB", so a build() without
         * currency(...) still yields "RMB". All other references start null and buyGameCurrency
         * starts false.
         */
        private int roleLv = 0;
        private String gameOrderId;
        private String gameExt;
        private String platformOrderId;
        private String goodsId;
        private String amount;
        private boolean buyGameCurrency;
        private String currency = "RMB";
        private String authToken;
        private ChannelDef payChannel;
        private String deliveryAddress;

        public Builder() {
        }

        /**
         * Each call creates a new PaymentInfo from the current builder values. The same builder
         * can therefore produce several equal orders, and later builder changes do not affect
         * orders already built.
         */
        public PaymentInfo build() {
            return new PaymentInfo(this);
        }

        public Builder accurateProductCode(String val) {
            accurateProductCode = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder authToken(String val) {
            authToken = val;
            return this;
        }

        public Builder buyGameCurrency(boolean val) {
            buyGameCurrency = val;
            return this;
        }

        /**
         * Passing null replaces the "RMB" default and leaves currency null in the built object.
         */
        public Builder currency(String val) {
            currency = val;
            return this;
        }

        public Builder deliveryAddress(String val) {
            deliveryAddress = val;
            return this;
        }

        public Builder gameExt(String val) {
            gameExt = val;
            return this;
        }

        public Builder gameOrderId(String val) {
            gameOrderId = val;
            return this;
        }

        public Builder goodsId(String val) {
            goodsId = val;
            return this;
        }

        public Builder payChannel(ChannelDef val) {
            payChannel = val;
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

        public Builder productDesc(String val) {
            productDesc = val;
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

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleLv(int val) {
            roleLv = val;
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


    }
}
