/*
 * Application subclass that passes its base context to the LySDKManager singleton on attach;
 * onSdkCreate adds nothing.
 */
package com.brirator.sdk;

import android.content.Context;

import com.brirator.core.app.BaseSdkApplication;

/**
 * SDK的Application
 * 
 */
public class SdkApplication extends BaseSdkApplication{ 
    
    @Override
    public void attachBaseSdkContext(Context base) {
        LySDKManager.getInstance().attachBaseContext(base);
    }
    @Override
    public void onSdkCreate() {
    
    }
}
