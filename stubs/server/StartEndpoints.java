package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralredor.tvlive.model.ChannelGroupOuterClass;

import java.util.TreeMap;

/**
 * Endpoints of the program's start on the replacement backend ({@link StubServer}), which stands
 * in for the app's own server: the configuration document ({@code utils.CopyWritingManager}, data
 * file {@code config-document.json} = its "actions"), the H5 topic tabs ({@code WebTabManager},
 * {@code topics.json}), the channel groups that make the TV tab's category pager
 * ({@code manager.ChannelDataManager}, protobuf {@code ChannelGroupOuterClass.Response} from
 * {@code channel-groups.json}), the hot channels of the recommend page
 * ({@code plugin.TrackFix.loadHotChannelsData}: the channels of {@code channel-groups.json} that
 * have a {@code hotRank}, in that order), the content-operation prompts
 * ({@code manager.DsjContentOperateManager}, {@code prompts.json}) and the named documents of
 * {@code config.ApiRequester.loadAsync} ({@code documents/NAME.json}, handed on as they are).
 * Server time is the Date header of every answer.
 */
public class StartEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("*", "/api/config/v1/pay/document", call -> {
            JsonElement actions = call.server.data("config-document.json");
            JsonObject document = new JsonObject();
            document.addProperty("errcode", actions == null ? 1 : 0);
            document.addProperty("msg", actions == null ? "no configuration" : "");
            if (actions != null) {
                document.add("actions", actions);
            }
            return document;
        });
        server.on("GET", "/api/config/v1/document", call -> {
            String name = call.param("name", "");
            return name.matches("\\w+") ? call.server.data("documents/" + name + ".json") : null;
        });
        server.on("GET", "/api/channel/v1/topic/new", call -> call.server.ok(call.server.dataArray("topics.json")));
        server.on("GET", "/api/config/mobile/prompt/list", call -> call.server.ok(call.server.dataArray("prompts.json")));
        server.on("GET", "/api/mobile/v1/hotchannels", call -> {
            TreeMap<Integer, String> hot = new TreeMap<>();
            for (JsonElement group : call.server.dataArray("channel-groups.json")) {
                for (JsonElement channel : channels(group)) {
                    JsonObject c = channel.getAsJsonObject();
                    if (c.has("hotRank")) {
                        hot.put(c.get("hotRank").getAsInt(), c.get("id").getAsString());
                    }
                }
            }
            JsonArray data = new JsonArray();
            for (String id : hot.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("channelId", id);
                data.add(item);
            }
            return call.server.ok(data);
        });
        server.on("GET", "/api/channel/v1/channelGroup/list", call -> {
            JsonArray groups = call.server.dataArray("channel-groups.json");
            for (JsonElement group : groups) {
                JsonObject object = group.getAsJsonObject();
                JsonArray channels = channels(group);
                int vip = 0;
                for (JsonElement channel : channels) {
                    JsonElement isVip = channel.getAsJsonObject().get("isVip");
                    vip += isVip != null && isVip.getAsBoolean() ? 1 : 0;
                }
                object.addProperty("channelCount", channels.size());
                object.addProperty("vipChannelCount", vip);
            }
            return Proto.build(ChannelGroupOuterClass.Response.parser(),
                    ChannelGroupOuterClass.getDescriptor().findMessageTypeByName("Response"), call.server.ok(groups));
        });
    }

    private static JsonArray channels(JsonElement group) {
        JsonObject object = group.getAsJsonObject();
        return object.has("channels") ? object.getAsJsonArray("channels") : new JsonArray();
    }
}
