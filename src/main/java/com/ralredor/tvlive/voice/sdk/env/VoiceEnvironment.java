package com.ralredor.tvlive.voice.sdk.env;

import android.content.Context;
import android.speech.SpeechRecognizer;

/** Whether the phone has a speech recognition service the voice remote can use. */
public final class VoiceEnvironment {
    private static volatile boolean available;

    private VoiceEnvironment() {
    }

    public static void init(Context context) {
        available = SpeechRecognizer.isRecognitionAvailable(context.getApplicationContext());
    }

    public static boolean isAvailable() {
        return available;
    }
}
