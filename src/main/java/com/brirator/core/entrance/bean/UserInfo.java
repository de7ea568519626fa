/*
 * Carries a user's age, real-name flag, platform, user id and tokens as a read-only value: there
 * are getters but no setters, so the fields are fixed once a constructor runs. Instances come from
 * the nested Builder, which collects values through chained calls and copies them in build(). The
 * public no-argument constructor gives age 0, isRealName false and null for every reference field.
 */
package com.brirator.core.entrance.bean;

import com.brirator.core.common.constant.PlatformDef;

public class UserInfo
{
    private int age;

    private String authToken;

    private boolean isRealName;

    private PlatformDef platformDef;

    private String userId;

    private String platformToken;

    public UserInfo()
    {

    }

    /**
     * Copies each builder field, so assigning Builder fields afterwards does not change this
     * instance.
     */
    public UserInfo(Builder builder)
    {
        this.age = builder.age;
        this.isRealName = builder.isRealName;
        this.platformDef = builder.platformDef;
        this.userId = builder.userId;
        this.platformToken = builder.platformToken;
        this.authToken = builder.authToken;
    }

    public int getAge()
    {
        return age;
    }

    public String getAuthToken()
    {

        return authToken;
    }

    public PlatformDef getPlatformDef()
    {
        return platformDef;
    }

    public String getPlatformToken()
    {
        return platformToken;
    }

    public String getUserId()
    {
        return userId;
    }

    public boolean isRealName()
    {
        return isRealName;
    }

    public static class Builder
    {
        /**
         * Values that are never set keep these defaults; for example, new
         * Builder().userId("u1").age(18).build() yields age 18, isRealName false, and null
         * platformDef and tokens.
         */
        private int         age          = 0;
        private boolean     isRealName   = false;
        private PlatformDef platformDef;
        private String      userId;
        private String      platformToken;
        private String      authToken;

        public Builder()
        {

        }

        /**
         * Each setter stores its argument without any check and returns this for chaining.
         */
        public Builder age(final int age)
        {
            this.age = age;
            return this;
        }

        public Builder authToken(final String authToken)
        {
            this.authToken = authToken;
            return this;
        }

        public Builder isRealName(final boolean isRealName)
        {
            this.isRealName = isRealName;
            return this;
        }

        public Builder platformDef(final PlatformDef platformDef)
        {
            this.platformDef = platformDef;
            return this;
        }

        public Builder platformToken(final String platformToken)
        {
            this.platformToken = platformToken;
            return this;
        }

        public Builder userId(final String userId)
        {
            this.userId = userId;
            return this;
        }

        public UserInfo build()
        {
            return new UserInfo(this);
        }
    }

}
