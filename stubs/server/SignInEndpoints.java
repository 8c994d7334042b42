package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Sign-in stand-in of the replacement backend ({@link StubServer}) for the app's own account
 * server, which can't be had. The data file {@code users.json} lists the users (fields of
 * {@code entity.user.UserInfo}, with VIP state and coins, plus {@code phone}, {@code code} and
 * {@code openid}). {@code /api/user/login} signs in the user of a phone number and code found
 * there (parameters pn, code), or the user of a WeChat openid (form fields openid, nickname,
 * headimgurl of {@code theme.LoginUserManager}; a new openid becomes a new plain user); all others
 * are refused with a BaseRes error. Answers: {@code entity.user.LoginResponse} for sign-in,
 * {@code entity.user.UserInfoResponse} for the user's info, {@code BaseRes} for the SMS calls of
 * {@code MobileBindingActivity}.
 */
public class SignInEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("*", "/api/user/login", call -> {
            JsonObject user = call.param("pn") != null ? match(call) : wechatUser(call);
            return user == null ? refusal() : signedIn(call.server, user, call.server.signIn(user));
        });
        server.on("GET", "/api/user/info", call -> {
            JsonObject user = call.user();
            return user == null ? StubServer.fail(7002, "登录已失效") : call.server.ok(view(user));
        });
        server.on("*", "/api/v1/user/logout", call -> {
            call.server.signOut(call.token());
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/sms/send", call -> {
            String phone = call.param("pn", "");
            if (StubServer.find(call.kept("users"), "phone", phone) == null) {
                return StubServer.fail(1002, "该手机号无法接收验证码");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("pn", phone);
            sent.addProperty("time", System.currentTimeMillis());
            call.kept("sms").add(sent);
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/sms/verifyCode", call -> {
            JsonObject user = match(call);
            if (user == null) {
                return refusal();
            }
            JsonObject current = call.user();
            if (current == null) {
                return signedIn(call.server, user, call.server.signIn(user));
            }
            current.addProperty("phone", user.get("phone").getAsString());
            current.addProperty("bindPhoneNumber", true);
            current.addProperty("isMobileBinding", true);
            return signedIn(call.server, current, call.token());
        });
    }

    /** The user whose phone and code are the parameters pn and code, or null. */
    private static JsonObject match(Call call) throws IOException {
        JsonObject user = StubServer.find(call.kept("users"), "phone", call.param("pn", ""));
        return user != null && user.has("code") && user.get("code").getAsString().equals(call.param("code"))
                ? user : null;
    }

    /** The user of the form field openid; a new openid is added as a plain user (no VIP, no coins). */
    private static JsonObject wechatUser(Call call) throws IOException {
        String openid = call.param("openid", "");
        if (openid.isEmpty()) {
            return null;
        }
        JsonArray users = call.kept("users");
        JsonObject user = StubServer.find(users, "openid", openid);
        if (user == null) {
            int id = 10001 + users.size();
            while (StubServer.find(users, "userid", String.valueOf(id)) != null) {
                id++;
            }
            user = new JsonObject();
            user.addProperty("userid", String.valueOf(id));
            user.addProperty("openid", openid);
            user.addProperty("nickname", call.param("nickname", ""));
            user.addProperty("headImgUrl", call.param("headimgurl", ""));
            user.addProperty("createTime", System.currentTimeMillis() / 1000);
            users.add(user);
        }
        return user;
    }

    private static JsonObject refusal() {
        return StubServer.fail(1001, "手机号或验证码错误");
    }

    /** entity.user.LoginResponse: data {authorization, loginTime, userInfo}. */
    private static JsonObject signedIn(StubServer server, JsonObject user, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("authorization", token);
        data.addProperty("loginTime", System.currentTimeMillis());
        data.add("userInfo", view(user));
        return server.ok(data);
    }

    /**
     * The user without its code, readable both as UserInfo and as UserInfoResponse.UserInfoData
     * (whose JSON names for the same values are createDays, userLevel, integrate, nextIntegrate,
     * bindPhoneNumer, familyAdEquityTime).
     */
    private static JsonObject view(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("code");
        String[][] aliases = {{"loginDays", "createDays"}, {"level", "userLevel"}, {"exp", "integrate"},
                {"nextExp", "nextIntegrate"}, {"bindPhoneNumber", "bindPhoneNumer"},
                {"familyVipEndTime", "familyAdEquityTime"}};
        for (String[] alias : aliases) {
            if (view.has(alias[0]) && !view.has(alias[1])) {
                view.add(alias[1], view.get(alias[0]));
            }
        }
        return view;
    }
}
