package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralredor.tvlvie.model.ProgramResponseOuterClass;

/**
 * Endpoints of the program guide and reservations on the replacement backend
 * ({@link StubServer}), which stands in for the app's own server:
 * <ul>
 * <li>Bookings of the signed-in user, kept in the list {@code bookings/USERID}
 * ({"channelCode", "channelName", "showTitle", "startTime" in seconds}):
 * {@code POST /api/livePreview/bookProgram?bookType=1|2} (JSON channelCode, showTitle, startTime in
 * seconds; 1 books, 2 cancels; the user by header Authorization or the body's token) answers errCode 0,
 * 8 without a signed-in user, 2 for a booking of a program that has already started;
 * {@code GET /api/livePreview/list?page=} answers the bookings, {@value #PAGE} a page, as OrderDatas
 * ({dataList: [{channelCode, channelName, showTitle, startTime in seconds, status 1 while upcoming, else 2}],
 * total}).</li>
 * <li>Live previews ({@code utils.LiveNoticeManager}): {@code GET /api/livePreview/v2/getAdvanceInfos}
 * answers the days of {@code live-previews.json} ([{"date", "advanceInfos": [GuideChannel: channelCode,
 * channelName, showTitle, startTime and endTime in seconds, ...]}]), with isBook 2 for the programs the
 * user has booked and 1 for the others.</li>
 * <li>Play bills ({@code manager.ProgramAndOrderManager.getPlaybillListSync}):
 * {@code GET /api/programs?cid=A,B&date=&tm=} answers the protobuf ProgramResponse with, for each asked
 * channel found in {@code playbills.json} ({"CID": [ProgramDto: name, startTime and endTime in seconds,
 * program_id, source, openId, programName, hImage]}), its programs (isBook 1 when booked).</li>
 * <li>A program's pages ({@code livevideo.LiveChannelProgramActivity}, {@code LiveChannelProgramDetailActivity}),
 * from {@code program-pages.json} ({"PROGRAM_ID": {"detail": LiveChannelProgramTitleInfo,
 * "playList": [ProgramPlayList], "shortVideos": [SvCollectionData], "episodes": {"N": LiveChannelProgramEpisode}}}):
 * {@code GET /api/programs/detail/ID}, {@code GET /api/programs/channelsV3?program_id=},
 * {@code GET /api/programs/shortvideo?program_id=}, {@code GET /api/programs/plot?program_id=&episode=};
 * errCode 1 when the program (or the episode) is absent.</li>
 * </ul>
 * The all-programs library is {@link ProgramListEndpoints}; a channel's EPG by day is
 * {@link AnalyticsEndpoints} ({@code /api/programs/v1/epg}).
 */
public class ProgramGuideEndpoints implements StubServer.Endpoints {

    static final int PAGE = 20;
    static final int SIGN_IN_EXPIRED = 8;
    static final int ALREADY_STARTED = 2;

    @Override
    public void register(StubServer server) {
        server.on("POST", "/api/livePreview/bookProgram", call -> {
            JsonArray bookings = bookingsOf(call);
            if (bookings == null) {
                return StubServer.fail(SIGN_IN_EXPIRED, "登录失效");
            }
            String channel = call.param("channelCode", "");
            long start = Long.parseLong(call.param("startTime", "0"));
            if (channel.isEmpty() || start <= 0) {
                return StubServer.fail(1, "参数错误");
            }
            JsonObject booking = find(bookings, channel, start);
            if ("2".equals(call.param("bookType", "1"))) {
                if (booking != null) {
                    bookings.remove(booking);
                }
                return StubServer.fail(0, "");
            }
            if (start * 1000L <= System.currentTimeMillis()) {
                return StubServer.fail(ALREADY_STARTED, "节目已开播");
            }
            if (booking == null) {
                booking = new JsonObject();
                booking.addProperty("channelCode", channel);
                booking.addProperty("channelName", channelName(call, channel));
                booking.addProperty("showTitle", call.param("showTitle", ""));
                booking.addProperty("startTime", start);
                bookings.add(booking);
            }
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/livePreview/list", call -> {
            JsonArray bookings = bookingsOf(call);
            if (bookings == null) {
                return StubServer.fail(SIGN_IN_EXPIRED, "登录失效");
            }
            int page = Math.max(1, call.intParam("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(bookings.size(), page * PAGE); i++) {
                JsonObject item = bookings.get(i).getAsJsonObject().deepCopy();
                long startMs = item.get("startTime").getAsLong() * 1000L;
                item.addProperty("status", startMs > System.currentTimeMillis() ? 1 : 2);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            data.addProperty("total", bookings.size());
            return call.server.ok(data);
        });
        server.on("GET", "/api/livePreview/v2/getAdvanceInfos", call -> {
            JsonArray bookings = bookingsOf(call);
            JsonArray days = call.server.dataArray("live-previews.json").deepCopy();
            for (JsonElement day : days) {
                JsonElement infos = day.getAsJsonObject().get("advanceInfos");
                for (JsonElement info : infos == null ? new JsonArray() : infos.getAsJsonArray()) {
                    JsonObject program = info.getAsJsonObject();
                    boolean booked = bookings != null && find(bookings, text(program, "channelCode"),
                            program.has("startTime") ? program.get("startTime").getAsLong() : 0) != null;
                    program.addProperty("isBook", booked ? 2 : 1);
                }
            }
            return call.server.ok(days);
        });
        server.on("GET", "/api/programs", call -> {
            JsonElement all = call.server.data("playbills.json");
            JsonArray bookings = bookingsOf(call);
            JsonObject data = new JsonObject();
            for (String cid : call.param("cid", "").split(",")) {
                if (all == null || !all.isJsonObject() || !all.getAsJsonObject().has(cid)) {
                    continue;
                }
                JsonArray programs = all.getAsJsonObject().getAsJsonArray(cid).deepCopy();
                for (JsonElement program : programs) {
                    JsonObject p = program.getAsJsonObject();
                    long start = p.has("startTime") ? p.get("startTime").getAsLong() : 0;
                    p.addProperty("isBook", bookings != null && find(bookings, cid, start) != null ? 1 : 0);
                }
                JsonObject channel = new JsonObject();
                channel.addProperty("channelId", cid);
                channel.add("programs", programs);
                data.add(cid, channel);
            }
            return Proto.build(ProgramResponseOuterClass.ProgramResponse.parser(),
                    ProgramResponseOuterClass.ProgramResponse.getDescriptor(),
                    call.server.ok(data));
        });
        server.on("GET", "/api/programs/detail/*", call ->
                page(call, call.path.substring(call.path.lastIndexOf('/') + 1), "detail"));
        server.on("GET", "/api/programs/channelsV3", call -> page(call, call.param("program_id", ""), "playList"));
        server.on("GET", "/api/programs/shortvideo", call -> page(call, call.param("program_id", ""), "shortVideos"));
        server.on("GET", "/api/programs/plot", call -> {
            JsonElement episodes = part(call, call.param("program_id", ""), "episodes");
            JsonElement episode = episodes != null && episodes.isJsonObject()
                    ? episodes.getAsJsonObject().get(call.param("episode", "")) : null;
            return episode == null ? StubServer.fail(1, "无此剧集") : call.server.ok(episode);
        });
    }

    private static Object page(Call call, String programId, String part) throws Exception {
        JsonElement value = part(call, programId, part);
        return value == null ? StubServer.fail(1, "无此节目") : call.server.ok(value);
    }

    private static JsonElement part(Call call, String programId, String part) throws Exception {
        JsonElement pages = call.server.data("program-pages.json");
        if (pages == null || !pages.isJsonObject() || !pages.getAsJsonObject().has(programId)) {
            return null;
        }
        return pages.getAsJsonObject().getAsJsonObject(programId).get(part);
    }

    private static JsonArray bookingsOf(Call call) throws Exception {
        JsonObject user = call.user();
        return user == null ? null : call.kept("bookings/" + user.get("userid").getAsString());
    }

    private static JsonObject find(JsonArray bookings, String channel, long startSeconds) {
        for (JsonElement element : bookings) {
            JsonObject booking = element.getAsJsonObject();
            if (channel.equals(text(booking, "channelCode")) && booking.get("startTime").getAsLong() == startSeconds) {
                return booking;
            }
        }
        return null;
    }

    /** The channel's name from channel-groups.json, else empty. */
    private static String channelName(Call call, String channelId) throws Exception {
        for (JsonElement group : call.server.dataArray("channel-groups.json")) {
            JsonElement channels = group.getAsJsonObject().get("channels");
            JsonObject channel = channels == null ? null : StubServer.find(channels.getAsJsonArray(), "id", channelId);
            if (channel != null) {
                return text(channel, "name");
            }
        }
        return "";
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
