package com.nordavo.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IflytekUtilsTest {
    private final List<String> unity = new ArrayList<>();
    private Activity activity;

    /**
     * The host's bridge: messages to the Unity functions, its activity, and the result JSON as text.
     */
    private final IflytekBridgeInterface bridge = new IflytekBridgeInterface() {
        @Override
        public void callUnityFun(String function, String param) {
            unity.add(function + "(" + param + ")");
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public String parseIatResult(String json) {
            return json;
        }
    };

    private static void start() {
        IflytekUtils.StartSpeechRecognizer("rec1", "60000", "zh_cn", "16000", "1", "4000", "1000");
    }

    @Test
    public void sessionsReportTheirCallbacksToTheRegisteredUnityFunctions() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Before Init there is no recognizer and no bridge: stop and cancel reach nothing.
        IflytekUtils.StopSpeechRecognizer("");
        IflytekUtils.CancelSpeechRecognizer("");
        IflytekUtils.Init(bridge);
        IflytekUtils.SetXunFeiPath(activity.getFilesDir().getPath());
        IflytekUtils.RegisterXunfeiLuaFunc("OnBegin", "OnError", "OnEnd", "OnResult", "OnVolume", "OnEvent");
        start();
        assertEquals("[OnBegin()]", unity.toString());
        // The stand-in has no engine: stopping ends the speech and reports its error instead of a text.
        IflytekUtils.StopSpeechRecognizer("");
        assertEquals(3, unity.size());
        assertEquals("OnEnd()", unity.get(1));
        assertTrue(unity.get(2), unity.get(2).startsWith("OnError(") && unity.get(2).contains("20999"));

        // An empty name leaves that callback off; a cancelled session ends silently, so the next starts.
        unity.clear();
        IflytekUtils.RegisterXunfeiLuaFunc("", "OnError", "OnEnd", "OnResult", "OnVolume", "OnEvent");
        start();
        IflytekUtils.CancelSpeechRecognizer("");
        assertEquals("[]", unity.toString());
        start();
        IflytekUtils.StopSpeechRecognizer("");
        assertEquals("OnEnd()", unity.get(0));

        // A start the recognizer refuses (a session is running) reaches the error handler too.
        unity.clear();
        start();
        start();
        assertEquals("[OnError(听写失败,错误码：20998)]", unity.toString());
    }
}
