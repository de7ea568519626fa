/*
 * Holds one payment channel of a product: currency, goods id, money kept as a string, an int money
 * type, the channel id and a recharge name. ProductId picks among these by payChannelId.
 */
package com.brirator.task.ttx.bean;

public class Channel {
    private String currency;
    private String goodsId;
    private String money;
    private int moneyType;
    /**
     * Compared as a string in ProductId.getChannelById, where an id equal to "100" is also kept as
     * the fallback match.
     */
    private String payChannelId;
    private String rechargeName;

    public String getCurrency() {
        return this.currency;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getMoney() {
        return this.money;
    }

    public int getMoneyType() {
        return this.moneyType;
    }

    public String getPayChannelId() {
        return this.payChannelId;
    }

    public String getRechargeName() {
        return this.rechargeName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public void setPayChannelId(String payChannelId) {
        this.payChannelId = payChannelId;
    }

    public void setRechargeName(String rechargeName) {
        this.rechargeName = rechargeName;
    }
}
