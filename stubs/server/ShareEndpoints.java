package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Sharing on the replacement backend ({@link StubServer}): the app's share texts, and a
 * plain stand-in for WeChat's sign-in API (the app reaches it through the setting
 * {@code tvlive.wechat.api} of {@code wechat.WechatConfig}).
 * <ul>
 * <li>{@code GET /api/share/v1/config?source=}: the share content of that place of the app, from
 * the data file {@code share-configs.json} (an object: source to ShareEntity: type, pic, qrcode,
 * title, text, url), errCode 404 when the place has none.</li>
 * <li>{@code GET /sns/oauth2/access_token?appid=&secret=&code=}: exchanges a sign-in code of an
 * account of {@code wechat-accounts.json} (openid, nickname, headimgurl, code) for an access token
 * (kept list {@code wechat-tokens}); an unknown code gets WeChat's {@code errcode} 40029.</li>
 * <li>{@code GET /sns/userinfo?access_token=&openid=}: that account's openid, nickname and
 * headimgurl; an unknown token gets {@code errcode} 40001.</li>
 * </ul>
 */
public class ShareEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/share/v1/config", call -> {
            JsonElement all = call.server.data("share-configs.json");
            JsonElement entity = all == null ? null : all.getAsJsonObject().get(call.param("source", ""));
            return entity == null ? StubServer.fail(404, "没有分享内容") : call.server.ok(entity);
        });
        server.on("GET", "/sns/oauth2/access_token", call -> {
            JsonObject account = StubServer.find(call.server.dataArray("wechat-accounts.json"), "code", call.param("code", ""));
            if (account == null) {
                return weChatError(40029, "invalid code");
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("openid", account.get("openid").getAsString());
            call.kept("wechat-tokens").add(token);
            JsonObject answer = token.deepCopy();
            answer.addProperty("expires_in", 7200);
            answer.addProperty("scope", "snsapi_userinfo");
            return answer;
        });
        server.on("GET", "/sns/userinfo", call -> {
            JsonArray tokens = call.kept("wechat-tokens");
            JsonObject token = StubServer.find(tokens, "access_token", call.param("access_token", ""));
            if (token == null || !token.get("openid").getAsString().equals(call.param("openid", ""))) {
                return weChatError(40001, "invalid credential, access_token is invalid or not latest");
            }
            JsonObject account = StubServer.find(call.server.dataArray("wechat-accounts.json"), "openid", call.param("openid", ""));
            JsonObject user = new JsonObject();
            user.addProperty("openid", account.get("openid").getAsString());
            user.add("nickname", account.get("nickname"));
            user.add("headimgurl", account.get("headimgurl"));
            return user;
        });
    }

    /** WeChat's own error shape. */
    private static JsonObject weChatError(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", msg);
        return answer;
    }
}
