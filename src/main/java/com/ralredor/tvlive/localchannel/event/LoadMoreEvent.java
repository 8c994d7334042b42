package com.ralredor.tvlive.localchannel.event;

/**
 * A click on the "load more" cell of the local channel list: the rest of the city's channels are
 * shown.
 */
public class LoadMoreEvent {
}
