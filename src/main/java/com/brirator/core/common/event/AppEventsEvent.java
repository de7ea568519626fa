/*
 * Plain holder for one marketing event: eleven fields set once through the Builder and read
 * through getters, with no checks, no defaults and no setters. Unlike HeartEvent and
 * HeartResultEvent, it does not extend SdkEvent and carries no EventType.
 */
package com.brirator.core.common.event;

import android.content.Context;

import java.util.Map;

/**
 * 市场事件（Facebook、Adjust、Firebase）：AppEventsManager builds it and handles it once per order.
 */
public class AppEventsEvent {
    /**
     * Keeps whatever Context is passed, an activity included, for as long as the event object
     * lives.
     */
    private Context context;
    /**
     * One String for the platform choice; this class does not split or check it.
     */
    private String platforms;
    private String channelId;
    private String userId;
    private String roleId;
    private String eventName;
    private String eventToken;
    private String orderId;
    /**
     * Amount and currency code are both text taken as given, so no rounding or currency lookup
     * happens here.
     */
    private String amount;
    private String currencyCode;
    /**
     * Stored by reference: changes the caller makes to the map after build are visible through
     * getExtendParams, and a null map stays null.
     */
    private Map<String, String> extendParams;

    /**
     * Private; Builder.build is the only way to make one, copying all eleven fields.
     */
    private AppEventsEvent(Builder builder) {
        context = builder.context;
        platforms = builder.platforms;
        channelId = builder.channelId;
        userId = builder.userId;
        roleId = builder.roleId;
        eventName = builder.eventName;
        eventToken = builder.eventToken;
        orderId = builder.orderId;
        amount = builder.amount;
        currencyCode = builder.currencyCode;
        extendParams = builder.extendParams;
    }

    public Context getContext() {
        return context;
    }

    public String getPlatforms() {
        return platforms;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventToken() {
        return eventToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Map<String, String> getExtendParams() {
        return extendParams;
    }

    /**
     * Reusable: each build copies the builder's current values. Fields shared by several events,
     * such as context and userId, can be set once and the per-event ones changed between builds;
     * the map is still shared by reference.
     */
    public static final class Builder {
        private Context context;
        private String platforms;
        private String channelId;
        private String userId;
        private String roleId;
        private String eventName;
        private String eventToken;
        private String orderId;
        private String amount;
        private String currencyCode;
        private Map<String, String> extendParams;

        public Builder() {
        }

        public AppEventsEvent build() {
            return new AppEventsEvent(this);
        }

        public Builder context(Context val) {
            context = val;
            return this;
        }

        public Builder platforms(String val) {
            platforms = val;
            return this;
        }

        public Builder channelId(String val) {
            channelId = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder eventName(String val) {
            eventName = val;
            return this;
        }

        public Builder eventToken(String val) {
            eventToken = val;
            return this;
        }

        public Builder orderId(String val) {
            orderId = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder currencyCode(String val) {
            currencyCode = val;
            return this;
        }

        public Builder extendParams(Map<String, String> val) {
            extendParams = val;
            return this;
        }
    }
}
