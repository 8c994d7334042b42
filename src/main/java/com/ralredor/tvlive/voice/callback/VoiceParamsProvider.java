package com.ralredor.tvlive.voice.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.RecognizerIntent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Recognition settings for one voice session: the language (preference "voice_language", the
 * phone's language by default), partial results and the number of candidates.
 */
public class VoiceParamsProvider {
    public static final String PREF_LANGUAGE = "voice_language";
    private String defaultLanguage = Locale.SIMPLIFIED_CHINESE.toLanguageTag();

    public void init(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null && "zh".equals(locale.getLanguage())) {
            defaultLanguage = locale.toLanguageTag();
        }
    }

    public Map<String, Object> buildParams(SharedPreferences preferences) {
        Map<String, Object> params = new HashMap<>();
        params.put(RecognizerIntent.EXTRA_LANGUAGE, preferences.getString(PREF_LANGUAGE, defaultLanguage));
        params.put(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        params.put(RecognizerIntent.EXTRA_PARTIAL_RESULTS, Boolean.TRUE);
        params.put(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        return params;
    }
}
