package com.ralredor.tvlive.voice.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.ralredor.tvlive.entity.voice.VoiceBean;
import com.ralredor.tvlive.voice.callback.VoiceCallback;
import com.ralredor.tvlive.voice.sdk.env.VoiceEnvironment;

import java.util.ArrayList;
import java.util.Map;

/**
 * One voice session on the phone's speech recognizer. The recognized phrase reaches the callback
 * as event "asr.partial" with status STATUS_FINISHED; a failure as "asr.error" (isError, and
 * noNet when the recognizer had no network).
 */
public class VoiceEngine {
    public static final String EVENT_RESULT = "asr.partial";
    public static final String EVENT_ERROR = "asr.error";
    private final Context context;
    private final VoiceCallback callback;
    private SpeechRecognizer recognizer;

    public VoiceEngine(Context context, VoiceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void report(int status, VoiceBean bean) {
        if (callback != null) {
            callback.onEvent(status, bean);
        }
    }

    private final RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            report(VoiceCallback.STATUS_READY, new VoiceBean("asr.ready", null, false, false));
        }

        @Override
        public void onBeginningOfSpeech() {
            report(VoiceCallback.STATUS_SPEAKING, new VoiceBean("asr.begin", null, false, false));
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            boolean noNet = error == SpeechRecognizer.ERROR_NETWORK || error == SpeechRecognizer.ERROR_NETWORK_TIMEOUT;
            report(VoiceCallback.STATUS_FINISHED, new VoiceBean(EVENT_ERROR, null, true, noNet));
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts == null || texts.isEmpty() || texts.get(0) == null || texts.get(0).trim().isEmpty()) {
                report(VoiceCallback.STATUS_FINISHED, new VoiceBean(EVENT_ERROR, null, true, false));
            } else {
                report(VoiceCallback.STATUS_FINISHED, new VoiceBean(EVENT_RESULT, texts.get(0).trim(), false, false));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    public void start(Map<String, Object> params) {
        if (!VoiceEnvironment.isAvailable()) {
            report(VoiceCallback.STATUS_FINISHED, new VoiceBean(EVENT_ERROR, null, true, false));
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(listener);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        for (Map.Entry<String, Object> p : params.entrySet()) {
            Object v = p.getValue();
            if (v instanceof Boolean) {
                intent.putExtra(p.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                intent.putExtra(p.getKey(), (Integer) v);
            } else if (v != null) {
                intent.putExtra(p.getKey(), v.toString());
            }
        }
        recognizer.startListening(intent);
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /** Ends the session without a result. */
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    public void release() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }
}
