package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralredor.tvlive.model.ContentFrame;

/**
 * The content frame of a channel group's page on the replacement backend ({@link StubServer}),
 * which stands in for the app's own server: {@code GET /api/config/v1/contentFrame/list?cgCode=}
 * ({@code ui.fragment.ChannelVideoListFragment}) answers the protobuf {@code ContentFrameResp} whose
 * data holds, under that group code, its entry of {@code content-frames.json} (an object: group code
 * to {"title", "isTypeFilter" (1: the TV tab shows its filter button), "contents": cards}); the data
 * is empty for a group without one.
 */
public class ContentFrameEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/config/v1/contentFrame/list", call -> {
            String group = call.param("cgCode", "");
            JsonElement all = call.server.data("content-frames.json");
            JsonElement frame = all != null && all.isJsonObject() ? all.getAsJsonObject().get(group) : null;
            JsonObject answer = StubServer.fail(0, "");
            JsonObject data = new JsonObject();
            if (frame != null) {
                data.add(group, frame);
            }
            answer.add("data", data);
            return Proto.build(ContentFrame.ContentFrameResp.parser(), ContentFrame.ContentFrameResp.getDescriptor(), answer);
        });
    }
}
