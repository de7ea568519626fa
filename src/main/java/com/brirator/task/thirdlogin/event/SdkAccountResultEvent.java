/*
 * Collects the outcome of an account operation: platform and account identifiers and tokens, the
 * result object, join and login times, real-name status, age and contact details. Callers fill a
 * Builder, starting from an event type, and call build(), which copies every builder value into a
 * new event; the event constructor is private, so the Builder is the only way to create one. A few
 * fields stay writable after build through setters, and two flags are not in the Builder at all
 * and start false.
 */
package com.brirator.task.thirdlogin.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class SdkAccountResultEvent extends SdkEvent {
    /**
     * Not copied from the Builder; stays false until setGuestUpgradleShowed is called on the built
     * event.
     */
    private boolean guestUpgradleShowed = false;
    /**
     * Public and outside the Builder, so it is read and written directly on the event and starts
     * false.
     */
    public boolean loginToastFinishSuccess = false;
    private String platformUId, platformToken, accountToken;
    private BaseResult res;
    private PlatformDef accountPlatform;
    private String thirdUId;
    private long firstJoinDate;
    private long loginDate;
    private boolean firstJoin;
    private boolean isRealName;
    private int age;
    private String accountMark;
    private String authToken;
    private boolean needRealName;
    private String userAccount;
    private String phone;

    /**
     * Copies each Builder field once, so later calls on the same Builder do not change this event;
     * object fields such as res are shared by reference, not cloned.
     */
    private SdkAccountResultEvent(Builder builder) {
        setEventType(builder.eventType);
        this.platformUId = builder.platformUId;
        this.platformToken = builder.platformToken;
        this.accountToken = builder.accountToken;
        this.res = builder.res;
        this.accountPlatform = builder.accountPlatform;
        this.thirdUId = builder.thirdUId;
        this.firstJoinDate = builder.firstJoinDate;
        this.loginDate = builder.loginDate;
        this.firstJoin = builder.firstJoin;
        this.isRealName = builder.isRealName;
        this.age = builder.age;
        this.accountMark = builder.accountMark;
        this.authToken = builder.authToken;
        this.needRealName = builder.needRealName;
        this.userAccount = builder.userAccount;
        this.phone = builder.phone;
    }

    public String getAccountMark() {
        return accountMark;
    }

    public PlatformDef getAccountPlatform() {
        return accountPlatform;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public int getAge() {
        return age;
    }

    public String getAuthToken() {
        return authToken;
    }

    public long getFirstJoinDate() {
        return firstJoinDate;
    }

    public long getLoginDate() {
        return loginDate;
    }

    /**
     * Never returns null: a missing phone is replaced by an empty string and stored back into the
     * field, so the first call can change the event.
     */
    public String getPhone() {
        if (phone == null) {
            phone = "";
        }

        return phone;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public BaseResult getRes() {
        return res;
    }

    public String getThirdUId() {
        return thirdUId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public boolean isFirstJoin() {
        return firstJoin;
    }

    public boolean isGuestUpgradleShowed() {
        return guestUpgradleShowed;
    }

    public boolean isNeedRealName() {
        return needRealName;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setAccountPlatform(PlatformDef accountPlatform) {
        this.accountPlatform = accountPlatform;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGuestUpgradleShowed(boolean guestUpgradleShowed) {
        this.guestUpgradleShowed = guestUpgradleShowed;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Overwrites the value that was copied from the Builder's isRealName call.
     */
    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Unset Builder values stay at Java defaults: null strings and references, zero for age and
     * the two dates, false for the flags. For example, building with only new
     * Builder(type).age(18) gives null tokens, firstJoin false and getPhone() returning an empty
     * string.
     */
    public static final class Builder {
        private String platformUId, platformToken, accountToken;
        private BaseResult res;
        private PlatformDef accountPlatform;
        private String thirdUId;
        private long firstJoinDate;
        private long loginDate;
        private boolean firstJoin;
        private boolean isRealName;
        private int age;
        private String accountMark;
        private String authToken;
        private boolean needRealName;
        private String userAccount;
        private EventType eventType;
        private String phone;

        /**
         * The event type is required up front; eventType() can still replace it later, and the
         * last value set before build() wins.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public SdkAccountResultEvent build() {
            return new SdkAccountResultEvent(this);
        }

        /**
         * Each setter stores its value and returns the same Builder so calls can be chained; a
         * repeated call for the same field overwrites the earlier value.
         */
        public Builder accountMark(String val) {
            accountMark = val;
            return this;
        }

        public Builder accountPlatform(PlatformDef val) {
            accountPlatform = val;
            return this;
        }

        public Builder accountToken(String val) {
            accountToken = val;
            return this;
        }

        public Builder age(int val) {
            age = val;
            return this;
        }

        public Builder authToken(String val) {
            authToken = val;
            return this;
        }

        public Builder eventType(EventType val) {
            eventType = val;
            return this;
        }

        public Builder firstJoin(boolean val) {
            firstJoin = val;
            return this;
        }

        public Builder firstJoinDate(long val) {
            firstJoinDate = val;
            return this;
        }

        public Builder isRealName(boolean val) {
            isRealName = val;
            return this;
        }

        public Builder loginDate(long val) {
            loginDate = val;
            return this;
        }

        public Builder needRealName(boolean val) {
            needRealName = val;
            return this;
        }

        public Builder phone(String val) {
            phone = val;
            return this;
        }

        public Builder platformToken(String val) {
            platformToken = val;
            return this;
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder thirdUId(String val) {
            thirdUId = val;
            return this;
        }

        public Builder userAccount(String val) {
            userAccount = val;
            return this;
        }
    }
}
