package tv.epg.request;

/**
 * Answer of an EpgRequester request, on the request's own thread.
 */
public interface EpgCallback {
    /**
     * The body of the answer: the channel's programs as a ProgramEntity JSON object.
     */
    void onSuccess(String response);

    void onFailure();
}
