package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for iFlytek MSC's recognizer listener (not served by a registry). */
public interface RecognizerListener {
    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEndOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onResult(RecognizerResult result, boolean isLast);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
