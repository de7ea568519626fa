/*
 * Pairs a recharge id with its list of Channels and finds the channel to use for a given channel
 * id.
 */
package com.brirator.task.ttx.bean;

import android.text.TextUtils;

import java.util.List;

public class ProductId {
    private List<Channel> list;
    private String rechargeId;

    /**
     * Returns the first channel whose payChannelId equals channelId. With no match it returns the
     * last channel whose id is "100", or null if there is none. A null or empty list, or an empty
     * channelId, gives null. Example: for ids "5", "100", "7", the id "7" gives the "7" entry and
     * "9" gives the "100" entry.
     */
    public Channel getChannelById(String channelId) {
        Channel fallback = null;
        if (list != null && list.size() > 0) {
            if (TextUtils.isEmpty(channelId)) {
                return null;
            }

            for (int i = 0; i < list.size(); i++) {
                Channel channel = list.get(i);
                if ("100".equals(channel.getPayChannelId())) {
                    fallback = channel;
                }
                if (channelId.equals(list.get(i).getPayChannelId())) {
                    return list.get(i);
                }
            }

        }

        return fallback;
    }

    public List<Channel> getList() {
        return this.list;
    }

    public String getRechargeId() {
        return this.rechargeId;
    }

    public void setList(List<Channel> list) {
        this.list = list;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }
}
