/*
 * Runs iFlytek cloud dictation for Unity and reports progress back to it by handler name. Init
 * creates the speech utility and the recognizer, and it must run before startSpeechRecognizer,
 * which uses that recognizer. setXunFeiPath and registerXunfeiLuaFunc store the audio directory
 * and the Unity handler names. startSpeechRecognizer configures a session that records PCM to a
 * file, and the listener callbacks pass each event to its Unity handler when a name is registered.
 * Partial results build up the recognized text, and the last one sends the text, the file path and
 * the file name to Unity. All state is static and shared across sessions.
 */
package com.nordavo.anchor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.nordavo.iflytek.IflytekUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XunFeiSdk {

    private static String TAG = "XunFeiSdk";

    private static SpeechRecognizer mIat;

    /**
     * LinkedHashMap keeps insertion order, so the joined text follows the order results arrived
     * in. A repeated sn replaces its earlier text but keeps that text's original position.
     */
    private static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();		// 识别结果

    /**
     * Holds the code from the last startListening call. Only zero is treated as a successful
     * start.
     */
    private static int mRet = 0;				// 函数调用返回值
    /**
     * Rebuilt on every partial result, and read when the last result arrives.
     */
    private static String mCurSpeechTxt = "";			//当前语音识别文本
    private static String mStoragePath = "";
    private static String mRecordFileName = "";

    public static void Init() {

        Setting.setLocationEnable(false);
        Log.d(TAG, "XunFeiSdk onCreate ");
        Activity activity = IflytekUtils.getActivity();

        // 设置你申请的应用appid
        SpeechUtility.createUtility(activity, "appid=" + "YOUR_IFLYTEK_APPID");

        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(activity, mInitListener);
    }

    public static String getCurRecordFilePath(){
        // For example, storage path "/data/app" and name "rec1" give "/data/app/rec1.pcm".
        return mStoragePath + "/" + mRecordFileName + ".pcm";
    }

    public static void setXunFeiPath(String savePath) {
        // Pass a directory without a trailing slash, because getCurRecordFilePath adds the
        // separator itself.
        mStoragePath = savePath;
        Log.d(TAG, "setXunFeiPath::" + savePath);
    }


    /**
     * Each handler name is sent to IflytekUtils.callUnityFun. An empty name makes the matching
     * callback log and nothing more.
     */
    private static String unityEventHandler = "";
    private static String unityBeginOfSpeechHandler = "";
    private static String unityEndOfSpeechHandler = "";
    private static String unityVolumeChangeHandler = "";
    private static String unityResultHandler = "";
    private static String unityErrorHandler = "";


    /**
     * The parameters come in a different order from the fields: begin, error, end, result, volume,
     * then event.
     */
    public static void registerXunfeiLuaFunc(String beginSpeechStr, String onErrorStr, String endOfSpeechStr, String onResultStr, String onVolumeChangeStr,String onEventStr) {
        Log.d(TAG, "registerXunfeiLuaFunc");
        unityEventHandler = onEventStr;
        unityBeginOfSpeechHandler = beginSpeechStr;
        unityEndOfSpeechHandler = endOfSpeechStr;
        unityErrorHandler = onErrorStr;
        unityResultHandler = onResultStr;
        unityVolumeChangeHandler = onVolumeChangeStr;
    }

    public static void stopSpeechRecognizer() {
        Log.d(TAG, "stopSpeechRecognizer");
        // If Init has not created the recognizer yet, this does nothing.
        if(null != mIat){
            mIat.stopListening();
        }


    }

    public static void cancelSpeechRecognizer() {
        Log.d(TAG, "cancelSpeechRecognizer");
        if(null != mIat){
            mIat.cancel();
        }
    }


    public static void startSpeechRecognizer(String recordFileName, String speechTimeOut, String language, String sample_rate, String asr_ptt, String vad_bos, String vad_eos) {
        Log.d(TAG, "startSpeechRecognizer");
        // Set this before the audio path is built. The final result string also reads it.
        mRecordFileName = recordFileName;
        // Clearing the map keeps text from an earlier session out of this session's result.
        mIatResults.clear();
        // 设置参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置听写领域
        mIat.setParameter("domain", "iat");
        //设置语言
        mIat.setParameter("language", language);
        // 设置口音
        mIat.setParameter("accent", "mandarin");
        // 设置采样率
        mIat.setParameter("sample_rate", sample_rate);
        // 设置听写结果格式为json
        mIat.setParameter("result_type", "json");
        // 设置标点符号
        mIat.setParameter("asr_ptt", asr_ptt);
        // 设置静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", vad_bos);
        // 设置语音后端点
        mIat.setParameter("vad_eos", vad_eos);
        // 设置录音超时时间
        mIat.setParameter("speech_timeout", speechTimeOut);

        // 设置音频保存路径，保存音频格式为pcm
        // 1: 麦克风
        mIat.setParameter("audio_source", "1");
        mIat.setParameter("audio_format", "pcm");
        // This is built from mRecordFileName, which is set above, so the file is named after this
        // session.
        mIat.setParameter("asr_audio_path", getCurRecordFilePath());

        mRet = mIat.startListening(mRecognizerListener);
        // A non-zero code also goes to the Unity error handler, as the listener's errors do.
        if (mRet != 0) {
            Log.d(TAG, "听写失败,错误码：" + mRet);
            if(!"".equals(unityErrorHandler)){
                IflytekUtils.callUnityFun(unityErrorHandler, "听写失败,错误码：" + mRet);
            }
        } else {
            Log.d(TAG, "请开始说话...");
        }
    }

    private static void printResult(RecognizerResult results) {
        // The text comes from IflytekUtils. The sn field is read separately from the same raw
        // JSON.
        String text = IflytekUtils.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            // If parsing fails, sn stays null and the text is stored under a null key, which
            // HashMap allows.
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // Fragments are joined with no separator. For example, sn 1 "Hello" and sn 2 "world" give
        // "Helloworld".
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        Log.d(TAG, "printResult::" + resultBuffer.toString());
        mCurSpeechTxt = resultBuffer.toString();
    }


    /**
     * 初始化监听器。
     */
    private static InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Log.d(TAG,"初始化失败，错误码："+code);
            }
        }
    };

    /**
     * 听写监听器。
     */
    private static RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d(TAG,"开始说话");
            Log.d(TAG,"onBeginOfSpeech");
            if(!"".equals(unityBeginOfSpeechHandler)){
                IflytekUtils.callUnityFun(unityBeginOfSpeechHandler, "");
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG,"onError");
            if(!"".equals(unityErrorHandler)){
                IflytekUtils.callUnityFun(unityErrorHandler, error.toString());
            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.d(TAG,"结束说话");
            Log.d(TAG,"onEndOfSpeech");
            if(!"".equals(unityEndOfSpeechHandler)){
                IflytekUtils.callUnityFun(unityEndOfSpeechHandler, "");
            }
        }


        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG,"当前正在说话，音量大小：" + volume);
            if(!"".equals(unityVolumeChangeHandler)){
                // The volume is sent as a decimal string, for example 12 becomes "12".
                IflytekUtils.callUnityFun(unityVolumeChangeHandler, Integer.toString(volume));
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, "onResult:" + results.getResultString() + ", isLast:" + isLast);
            printResult(results);

            // Partial results only update mCurSpeechTxt. Unity is told once, on the last result.
            if (isLast) {
                // 最后的结果
                if(!"".equals(unityResultHandler)){
                    // For example, text "hi", path "/d/a.pcm" and name "a" give "hi&/d/a.pcm&a".
                    String result = mCurSpeechTxt + "&" + getCurRecordFilePath() + "&" + mRecordFileName;
                    IflytekUtils.callUnityFun(unityResultHandler, result);
                }
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.d(TAG,"onEvent");
            if(!"".equals(unityEventHandler)){
                if (obj != null){
                    IflytekUtils.callUnityFun(unityEventHandler, Integer.toString(eventType) + "&" + Integer.toString(arg1) + "&" + Integer.toString(arg2) + obj.toString());
                }
                else
                {
                    // For example, eventType 1, arg1 2 and arg2 3 give "1&2&3".
                    IflytekUtils.callUnityFun(unityEventHandler, Integer.toString(eventType) + "&" + Integer.toString(arg1) + "&" + Integer.toString(arg2));
                }
            }
        }
    };


}
