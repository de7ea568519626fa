/*
 * Holds the server's reply to a login request, on top of OpResult, which carries the result code
 * and message and extArgs. LoginTask reads its tokens, ids, flags and profile values and copies
 * them into the account result event. The platform is kept twice: as the numeric accountType and
 * as the transient accountPlatform object. The Builder fills both from a single PlatformDef when
 * it builds the object. Setters let code change the platform, type, phone and third-party uid
 * afterwards.
 */
package com.brirator.task.thirdlogin.bean;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

public class LoginResData extends OpResult {
    private String accountToken;
    private int accountType;
    private String platformToken;
    private String platformUId;
    private String thirdUId;
    private boolean isRealName;
    private boolean needRealName;
    private String authToken;
    /**
     * Gson and Java serialization skip transient fields by default, so in serialized form the
     * platform is carried only by accountType.
     */
    private transient PlatformDef accountPlatform;
    private boolean firstJoin;
    private long firstJoinDate;
    private String accountMark;
    private int age;
    private String phone;

    /**
     * Calls getPlatformId() on the builder's platform, so build() throws a NullPointerException
     * unless accountPlatform or res(res, platform) was set with a non-null platform.
     */
    private LoginResData(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
        this.accountPlatform = builder.accountPlatform;
        this.platformToken = builder.platformToken;
        this.accountToken = builder.accountToken;
        this.platformUId = builder.platformUId;
        // Derives the numeric type from the platform object; for example, a platform whose id is 3
        // gives accountType 3.
        this.accountType = builder.accountPlatform.getPlatformId();
        this.thirdUId = builder.thirdUId;
        this.firstJoinDate = builder.firstJoinDate;
        this.firstJoin = builder.firstJoin;
        this.isRealName = builder.isRealName;
        this.needRealName = builder.needRealName;
        this.age = builder.age;
        this.authToken = builder.authToken;
        this.phone = builder.phone;
        this.accountMark = builder.accountMark;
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

    public int getAccountType() {
        return accountType;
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

    public String getPhone() {
        return phone;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public String getThirdUId() {
        return thirdUId;
    }

    public boolean isFirstJoin() {
        return firstJoin;
    }

    public boolean isRealName() {
        return isRealName;
    }

    /**
     * Named without an "is" prefix; LoginTask calls it as needRealName() when it fills the result
     * event.
     */
    public boolean needRealName() {
        return needRealName;
    }

    /**
     * Neither setAccountPlatform nor setAccountType updates the other field, so callers must keep
     * the two consistent themselves.
     */
    public void setAccountPlatform(PlatformDef accountPlatform) {
        this.accountPlatform = accountPlatform;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setThirdUId(String thirdUId) {
        this.thirdUId = thirdUId;
    }

    /**
     * builder模式
     */
    public static final class Builder {
        private BaseResult res;
        private PlatformDef accountPlatform;
        private String platformToken;
        private String accountToken;
        private String extArgs;
        private String thirdUId;
        private String platformUId;
        private long firstJoinDate;
        private boolean firstJoin;
        private boolean isRealName;
        private String authToken;
        private boolean needRealName;
        private int age;
        private String phone;
        private String accountMark;

        public Builder() {
        }

        public LoginResData build() {
            return new LoginResData(this);
        }

        public Builder accountMark(String accountMark) {
            this.accountMark = accountMark;
            return this;
        }

        public Builder accountPlatform(PlatformDef accountPlatform) {
            this.accountPlatform = accountPlatform;
            return this;
        }

        public Builder accountToken(String accountToken) {
            this.accountToken = accountToken;
            return this;
        }

        public Builder age(int age) {
            this.age = age;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder firstJoin(boolean firstJoin) {
            this.firstJoin = firstJoin;
            return this;
        }

        public Builder firstJoinDate(long firstJoinDate) {
            this.firstJoinDate = firstJoinDate;
            return this;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no "this".
         */
        public Builder isRealName(boolean realName) {
            isRealName = realName;
            return this;
        }

        public Builder needRealName(boolean needRealName) {
            this.needRealName = needRealName;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder platformToken(String platformToken) {
            this.platformToken = platformToken;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        /**
         * Sets the platform as well as the result, so whichever of this method and
         * accountPlatform(...) is called last decides the platform.
         */
        public Builder res(BaseResult res, PlatformDef platformDef) {
            this.res = res;
            this.accountPlatform = platformDef;
            return this;
        }

        public Builder thirdUId(String thirdUId) {
            this.thirdUId = thirdUId;
            return this;
        }
    }
}
