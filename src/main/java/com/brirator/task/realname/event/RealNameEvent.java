/*
 * Immutable carrier for a real-name request: ID card number, name, platform user id and auth
 * token, plus the Activity and Fragment it came from. Unlike the result events, it does not extend
 * SdkEvent and has no event type. Instances come only from Builder.build(), and every field is
 * read back through a getter.
 */
package com.brirator.task.realname.event;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class RealNameEvent {

    private String idCard;
    private String name;
    private String platformUId;
    /**
     * These are strong references, so an event kept after its screen closes keeps the Activity and
     * Fragment reachable.
     */
    private Activity activity;
    private Fragment fragment;
    private String authToken;

    /**
     * A field not set on the builder stays null; activity, fragment or both may be missing, and
     * nothing here checks that either one is present.
     */
    private RealNameEvent(Builder builder) {
        this.idCard = builder.idCard;
        this.name = builder.name;
        this.platformUId = builder.platformUId;
        this.authToken = builder.authToken;
        this.activity = builder.activity;
        this.fragment = builder.fragment;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    /**
     * The setters can be chained in any order. Values are copied only when build() runs, so later
     * changes to the builder do not affect an event already built.
     */
    public static class Builder {
        private String idCard;
        private String name;
        private String platformUId;
        private Activity activity;
        private Fragment fragment;
        private String authToken;

        public Builder() {
        }

        public RealNameEvent build() {
            return new RealNameEvent(this);
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder idCard(String idCard) {
            this.idCard = idCard;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }
    }
}
