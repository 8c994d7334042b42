package com.ralredor.tvlive.entity.voice;

/**
 * Asks the voice page to close.
 */
public class CloseVoiceFrag {
}
