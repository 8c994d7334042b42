package com.ralredor.plugin.manager;

/**
 * The answer of one plugin request made with {@link PluginService#requestWithValue}.
 */
public interface Callback {

    void onSuccess(String result);

    /** The plugin is missing, or the request failed in it. */
    void onFailure(Throwable error);
}
