/*
 * A minimal host activity that hands its lifecycle to the LySDKManager singleton and prints every
 * SDK callback to standard output. onCreate registers the activity, sets an empty FrameLayout as
 * the content view and passes it, with the listener, to init. The listener answers a successful
 * init by reporting the game ready. The other overrides, except onBackPressed, call super first
 * and then pass this activity and the same arguments to the manager method of the same name;
 * onBackPressed passes the activity on without calling super.
 */
package com.nordavo.mdjl.an;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.sdk.LySDKManager;

/**
 * The example host's game activity: what the SDK asks of a game, and no more. It prints each
 * SdkListener callback.
 */
public class GameActivity extends Activity {

    /**
     * One listener per activity instance, handed to init below; its callbacks only print, apart
     * from onInitSuccess.
     */
    public final SdkListener listener = new SdkListener() {
        @Override
        public void onInitSuccess() {
            print("onInitSuccess");
            // Reporting readiness from inside the init callback means the game is never declared
            // ready before init has succeeded.
            LySDKManager.getInstance().onGameReady();
        }

        @Override
        public void onInitFail(int code, String msg) {
            print("onInitFail " + code + " " + msg);
        }

        @Override
        public void onLogin(String uid, String token) {
            print("onLogin " + uid + " " + token);
        }

        @Override
        public void onLoginFail(int code, String message) {
            print("onLoginFail " + code + " " + message);
        }

        @Override
        public void onPaySuccess(String outTradeNo) {
            print("onPaySuccess " + outTradeNo);
        }

        @Override
        public void onPayFail(String outTradeNo, int code, String message) {
            print("onPayFail " + outTradeNo + " " + code + " " + message);
        }

        @Override
        public void onShareSuccess() {
            print("onShareSuccess");
        }

        @Override
        public void onShareCancel() {
            print("onShareCancel");
        }

        @Override
        public void onShareError() {
            print("onShareError");
        }

        @Override
        public void onLogoutSuccess() {
            print("onLogoutSuccess");
        }

        @Override
        public void onLogoutFail() {
            print("onLogoutFail");
        }

        @Override
        public void onExit(boolean hasExitView) {
            print("onExit " + hasExitView);
        }

        @Override
        public void onUiViewClose(UiViewAction uiViewAction) {
            print("onUiViewClose " + uiViewAction);
        }
    };

    /**
     * Prefixes the callback text, so onPayFail("A1", 10400, "fail") prints SdkListener.onPayFail
     * A1 10400 fail.
     */
    private static void print(String callback) {
        System.out.println("SdkListener." + callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Handed over before super.onCreate, which is where Activity dispatches the application's
        // onActivityCreated callbacks, so the manager already has this activity when those
        // callbacks run.
        LySDKManager.getInstance().setGameActivity(this);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // init gets the container after setContentView, so the view it receives is already the
        // window's content.
        LySDKManager.getInstance().init(this, container, listener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LySDKManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LySDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LySDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LySDKManager.getInstance().onRestart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LySDKManager.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish itself on back; what
        // happens is left to the manager.
        LySDKManager.getInstance().onBackPressed(this);
    }
}
