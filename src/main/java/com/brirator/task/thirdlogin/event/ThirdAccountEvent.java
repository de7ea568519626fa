/*
 * Describes a third-party account request: the event type, the activity or fragment to work from,
 * the account platform, several string identifiers and arguments, and a cache flag. Instances come
 * only from the nested Builder, whose build() copies its values into the private constructor. Once
 * built, the event offers getters and no setters in this class, so its fields cannot be changed
 * through its own methods.
 */
package com.brirator.task.thirdlogin.event;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.event.SdkEvent;

public class ThirdAccountEvent extends SdkEvent {
    private Activity activity;
    private Fragment fragment;
    private PlatformDef accountPlatform;
    private String bindId, thirdId, accountName, phoneCode, token, extArgs;
    private boolean ignoreCache;

    /**
     * Assigns the inherited eventType field directly, so that field must be visible to this
     * subclass; all other values are copied one for one from the Builder.
     */
    private ThirdAccountEvent(Builder builder) {
        this.eventType = builder.eventType;
        this.activity = builder.activity;
        this.fragment = builder.fragment;
        this.accountPlatform = builder.accountPlatform;
        this.bindId = builder.bindId;
        this.thirdId = builder.thirdId;
        this.ignoreCache = builder.ignoreCache;
        this.accountName = builder.accountName;
        this.phoneCode = builder.phoneCode;
        this.token = builder.token;
        this.extArgs = builder.extArgs;
    }

    /**
     * Returns the eventType field that the constructor set from the Builder.
     */
    @Override
    public EventType getEventType() {
        return eventType;
    }

    public String getAccountName() {
        return accountName;
    }

    public PlatformDef getAccountPlatform() {
        return accountPlatform;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getBindId() {
        return bindId;
    }

    public String getExtArgs() {
        return extArgs;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getToken() {
        return token;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public static final class Builder {
        /**
         * Public, so callers may set it directly or through ignoreCache(boolean); both paths write
         * the same field that build() copies, false by default.
         */
        public boolean ignoreCache;
        private PlatformDef accountPlatform;
        private EventType eventType;
        private Activity activity;
        private String accountName;
        private String bindId;
        private Fragment fragment;
        private String thirdId;
        private String phoneCode;
        private String token;
        private String extArgs;

        /**
         * Only the event type is required; everything else stays null, or false for ignoreCache,
         * unless its setter is called. This Builder offers no way to change the event type
         * afterwards.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public ThirdAccountEvent build() {
            return new ThirdAccountEvent(this);
        }

        public Builder accountName(String val) {
            accountName = val;
            return this;
        }

        public Builder accountPlatform(PlatformDef val) {
            accountPlatform = val;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder bindId(String val) {
            bindId = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder fragment(Fragment val) {
            fragment = val;
            return this;
        }

        public Builder ignoreCache(boolean val) {
            ignoreCache = val;
            return this;
        }

        public Builder phoneCode(String val) {
            phoneCode = val;
            return this;
        }

        public Builder thirdId(String val) {
            thirdId = val;
            return this;
        }

        public Builder token(String val) {
            token = val;
            return this;
        }
    }
}
