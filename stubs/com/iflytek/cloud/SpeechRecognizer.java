package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek MSC's speech recognizer (not served by a registry). There is no recognizer
 * here: a session starts (onBeginOfSpeech), and stopping it ends the speech (onEndOfSpeech) and
 * reports {@link #ERROR_NO_RECOGNIZER} (onError) instead of a result; cancel ends it silently.
 */
public class SpeechRecognizer {
    /** This stand-in's own code: no speech recognizer on this device. */
    public static final int ERROR_NO_RECOGNIZER = 20999;
    /** This stand-in's own code: a session is already running. */
    public static final int ERROR_BUSY = 20998;

    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    /** A null value removes the key; ("params", null) clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (value != null) {
            params.put(key, value);
        } else if ("params".equals(key)) {
            params.clear();
        } else {
            params.remove(key);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        if (session != null) {
            return ERROR_BUSY;
        }
        session = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        RecognizerListener listener = session;
        session = null;
        if (listener != null) {
            listener.onEndOfSpeech();
            listener.onError(new SpeechError(ERROR_NO_RECOGNIZER, "此设备上没有语音识别引擎"));
        }
    }

    public void cancel() {
        session = null;
    }
}
