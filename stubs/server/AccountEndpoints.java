package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The account pages of the replacement backend ({@link StubServer}) for the app's own account
 * server. Each needs a signed-in user ({@code 7002} otherwise) except the QR login.
 * <ul>
 * <li>{@code POST /api/user/v1/profile/update}: a multipart form with {@code name} (the nickname)
 * or {@code file} (the avatar picture); the name becomes the user's nickname, a picture is kept in
 * {@code avatars} (userid, size) and the user's headImgUrl names it.</li>
 * <li>{@code GET /api/user/writeOff?reason=}: deletes the account: the user leaves {@code users},
 * the reason is kept in {@code write-offs} (userid, reason), the session ends.</li>
 * <li>{@code GET /api/user/familyAccount/user/getStatus}: the user's family state, field
 * {@code familyStatus} of the user (0 none, 1 member, 4 admin); {@code GET /api/pan/v2/space/info}:
 * data.admin is whether that state is 4.</li>
 * <li>{@code GET /api/scan/login?ticket=}: confirms the TV login of a ticket of {@code qr-tickets.json}
 * (ticket, expire in ms since 1970) for the signed-in user: 0, 7000 for an unknown or expired ticket,
 * 7002 without a user; kept: {@code qr-logins} (ticket, userid).</li>
 * <li>Invites: the users' {@code inviteCode}. {@code GET /api/activity/invite/bind?inviteCode=}
 * binds the user to the inviter of the code (kept: {@code invites}, inviter, invitee, status 2,
 * isReceived 1, uTime) and gives the user the coins of the task FILL_UP_INVITATION_CODE of
 * {@code tasks.json}; refused: 8001 own code, 8002 already bound, 8003 unknown code. As the app
 * reads an Invitation: status 1 is a friend not yet activated (去提醒), any other an activated one;
 * isReceived 1 a reward to claim (领取奖励), 2 a claimed one (已领取), 3 a friend to remind.
 * {@code GET /api/activity/invite/inviterInfo}: the user's inviteCode and invitees (Invitation:
 * userid, name, status, isReceived, uTime); {@code GET /api/activity/invite/receiveReward?inviteeId=}
 * gives the inviter the coins of INVITE_FRIEND_CODE for that invitee once and sets isReceived 2
 * (8004 not to claim or taken, 8005 no such invitee); {@code GET /api/activity/invite/rewardRank}:
 * the inviters by invitee count (IvttReward: userid, name, invitedNum, rewardType 1, rewardNum).</li>
 * </ul>
 */
public class AccountEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("POST", "/api/user/v1/profile/update", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            String body = new String(call.body(), StandardCharsets.ISO_8859_1);
            String name = formPart(body, "name");
            if (name != null) {
                String nickname = new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
                if (nickname.isEmpty()) {
                    return StubServer.fail(2001, "昵称不能为空");
                }
                user.addProperty("nickname", nickname);
                return StubServer.fail(0, "");
            }
            String picture = formPart(body, "file");
            if (picture == null || picture.isEmpty()) {
                return StubServer.fail(2002, "没有图片");
            }
            JsonObject avatar = new JsonObject();
            avatar.addProperty("userid", CoinTaskEndpoints.userid(user));
            avatar.addProperty("size", picture.length());
            JsonArray avatars = call.kept("avatars");
            avatars.add(avatar);
            user.addProperty("headImgUrl", call.server.baseUrl() + "/avatar/" + CoinTaskEndpoints.userid(user) + "/" + avatars.size() + ".png");
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/user/writeOff", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("userid", CoinTaskEndpoints.userid(user));
            entry.addProperty("reason", call.param("reason", ""));
            call.kept("write-offs").add(entry);
            call.kept("users").remove(user);
            call.server.signOut(call.token());
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/user/familyAccount/user/getStatus", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", CoinTaskEndpoints.intOf(user, "familyStatus"));
            return call.server.ok(data);
        });
        server.on("GET", "/api/pan/v2/space/info", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("admin", CoinTaskEndpoints.intOf(user, "familyStatus") == 4);
            return call.server.ok(data);
        });
        server.on("GET", "/api/scan/login", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            String ticket = call.param("ticket", "");
            JsonObject known = StubServer.find(call.server.dataArray("qr-tickets.json"), "ticket", ticket);
            if (known == null || (known.has("expire") && known.get("expire").getAsLong() < System.currentTimeMillis())) {
                return StubServer.fail(7000, "二维码已失效");
            }
            JsonObject login = new JsonObject();
            login.addProperty("ticket", ticket);
            login.addProperty("userid", CoinTaskEndpoints.userid(user));
            call.kept("qr-logins").add(login);
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/activity/invite/bind", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            String code = call.param("inviteCode", "").trim();
            JsonObject inviter = StubServer.find(call.kept("users"), "inviteCode", code);
            if (inviter == null) {
                return StubServer.fail(8003, "邀请码不存在");
            }
            String me = CoinTaskEndpoints.userid(user);
            if (me.equals(CoinTaskEndpoints.userid(inviter))) {
                return StubServer.fail(8001, "不能填写自己的邀请码");
            }
            JsonArray invites = call.kept("invites");
            if (StubServer.find(invites, "invitee", me) != null) {
                return StubServer.fail(8002, "已绑定过邀请码");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("inviter", CoinTaskEndpoints.userid(inviter));
            invite.addProperty("invitee", me);
            invite.addProperty("name", CoinTaskEndpoints.str(user, "nickname"));
            invite.addProperty("status", 2);
            invite.addProperty("isReceived", 1);
            invite.addProperty("uTime", System.currentTimeMillis() / 1000);
            invites.add(invite);
            JsonObject filled = StubServer.find(call.server.dataArray("tasks.json"), "code", "FILL_UP_INVITATION_CODE");
            CoinTaskEndpoints.addCoins(call, user, filled == null ? 0 : CoinTaskEndpoints.intOf(filled, "getCoin"), "填写邀请码");
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/activity/invite/receiveReward", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            for (JsonElement e : call.kept("invites")) {
                JsonObject invite = e.getAsJsonObject();
                if (CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(invite, "inviter"))
                        && call.param("inviteeId", "").equals(CoinTaskEndpoints.str(invite, "invitee"))) {
                    if (CoinTaskEndpoints.intOf(invite, "isReceived") != 1) {
                        return StubServer.fail(8004, "奖励已领取");
                    }
                    int coin = inviteCoin(call);
                    invite.addProperty("isReceived", 2);
                    CoinTaskEndpoints.addCoins(call, user, coin, "邀请好友");
                    JsonObject data = new JsonObject();
                    data.addProperty("rewardName", coin + "金币");
                    return call.server.ok(data);
                }
            }
            return StubServer.fail(8005, "没有这位好友的邀请");
        });
        server.on("GET", "/api/activity/invite/rewardRank", call -> {
            java.util.List<JsonObject> rank = new java.util.ArrayList<>();
            int coin = inviteCoin(call);
            for (JsonElement e : call.kept("users")) {
                JsonObject inviter = e.getAsJsonObject();
                int count = 0;
                for (JsonElement i : call.kept("invites")) {
                    if (CoinTaskEndpoints.userid(inviter).equals(CoinTaskEndpoints.str(i.getAsJsonObject(), "inviter"))) {
                        count++;
                    }
                }
                if (count > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("userid", CoinTaskEndpoints.userid(inviter));
                    item.addProperty("name", CoinTaskEndpoints.str(inviter, "nickname"));
                    item.addProperty("invitedNum", count);
                    item.addProperty("rewardType", 1);
                    item.addProperty("rewardNum", count * coin);
                    rank.add(item);
                }
            }
            rank.sort((a, b) -> b.get("invitedNum").getAsInt() - a.get("invitedNum").getAsInt());
            return call.server.ok(call.server.gson.toJsonTree(rank));
        });
        server.on("GET", "/api/activity/invite/inviterInfo", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonArray invitees = new JsonArray();
            for (JsonElement e : call.kept("invites")) {
                JsonObject invite = e.getAsJsonObject();
                if (CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(invite, "inviter"))) {
                    JsonObject invitation = invite.deepCopy();
                    invitation.add("userid", invitation.remove("invitee"));
                    invitation.remove("inviter");
                    invitees.add(invitation);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("inviteCode", CoinTaskEndpoints.str(user, "inviteCode"));
            data.add("invitees", invitees);
            return call.server.ok(data);
        });
    }

    /** The inviter's coins for one invitee: getCoin of the task INVITE_FRIEND_CODE of tasks.json. */
    private static int inviteCoin(Call call) throws java.io.IOException {
        JsonObject invited = StubServer.find(call.server.dataArray("tasks.json"), "code", "INVITE_FRIEND_CODE");
        return invited == null ? 0 : CoinTaskEndpoints.intOf(invited, "getCoin");
    }

    /**
     * The content of the part {@code name} of a multipart form body (read as ISO-8859-1, so bytes
     * stay bytes), or null when there is none.
     */
    static String formPart(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = body.indexOf("\r\n--", start);
        return end < 0 ? body.substring(start) : body.substring(start, end);
    }
}
