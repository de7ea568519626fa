package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK's screen that a sign-in or share opens for result (not served by a
 * registry): there is no QQ here, so it hands the request straight back as accepted, and
 * {@link com.tencent.tauth.Tencent#onActivityResultData} turns that into the listener's result.
 */
public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
