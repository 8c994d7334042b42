package com.ralredor.tvlive.localchannel.event;

/**
 * Posted (sticky) once the local channel list has data to show; the page then hides its
 * progress bar.
 */
public class ChannelChangeEvent {
}
