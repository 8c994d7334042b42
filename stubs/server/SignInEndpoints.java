package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Sign-in stand-in of the replacement backend ({@link StubServer}) for the app's own account
 * server, which can't be had. The data file {@code users.json} lists the users (fields of
 * {@code entity.user.UserInfo}, with VIP state and coins, plus {@code phone} and {@code code}); a
 * phone number and code found there sign in that user, all others are refused with a BaseRes
 * error. Answers: {@code entity.user.LoginResponse} for sign-in, {@code UserInfoResponse} for the
 * user's info, {@code BaseRes} for the SMS calls of {@code MobileBindingActivity}.
 */
public class SignInEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("*", "/api/user/login", call -> {
            JsonObject user = match(call);
            return user == null ? refusal() : signedIn(call.server, user, call.server.signIn(user));
        });
        server.on("GET", "/api/user/info", call -> {
            JsonObject user = call.user();
            return user == null ? StubServer.fail(401, "未登录") : call.server.ok(view(user));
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
     * (whose JSON names for the same values are createDays, userLevel, integrate, nextIntegrate).
     */
    private static JsonObject view(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("code");
        String[][] aliases = {{"loginDays", "createDays"}, {"level", "userLevel"}, {"exp", "integrate"},
                {"nextExp", "nextIntegrate"}};
        for (String[] alias : aliases) {
            if (view.has(alias[0])) {
                view.add(alias[1], view.get(alias[0]));
            }
        }
        return view;
    }
}
