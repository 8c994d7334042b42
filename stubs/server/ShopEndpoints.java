package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The member shop of the replacement backend ({@link StubServer}) for the app's own shop server.
 * Nothing is ever paid here: an order stays unpaid until cancelled, since the WeChat
 * and Alipay apps that would pay it are absent, and no request marks it paid.
 * <ul>
 * <li>{@code GET /api/v5/product/list?cateTypes=2,10}: the products of {@code products.json}
 * (ProductData fields) of those cateTypes (all when none is given).</li>
 * <li>{@code GET /api/v2/payorder/mobilecreate?productCode=&payType=&couponId=}: a new unpaid order of
 * the signed-in user (kept: {@code orders}: ticket, userid, productCode, price, state "unpaid",
 * ctime, couponId) answered as WxPayOrder (data: ticket and the pay request fields); its price is
 * the product's less the coupon's deduction (as the app's PayTicket reckons it); 3003 for an unknown
 * product, 3005 for a coupon (pay-tickets.json) not the user's, out of its time or not for the product.
 * {@code GET /api/payorder/syncState?ticket=}: 0 once paid, else 3001 "未支付";
 * {@code GET /api/payorder/cancel?ticket=}: the unpaid order becomes "cancelled";
 * {@code GET /api/payorder/list}: the user's paid orders (of the data file {@code orders.json}; none is
 * paid here) as PayOrder rows (oId = ticket, recStatus 1 once an address is given);
 * {@code POST /api/payorder/update} (JSON oId, recName, recPhone, recAddr): the paid order's shipping
 * address (kept in the order); 3004 for another's or an unknown order.</li>
 * <li>{@code GET /api/v5/product/exchange?productCode=}: buys a product with coins (its price,
 * taken from totalCoin and added to useCoin) and gives its adDays of ad-free time; 3002 when the
 * coins don't reach, 3003 unknown product.</li>
 * <li>{@code GET /api/user/redemptionCode/exchange?code=}: a code of {@code redemption-codes.json}
 * (code, vipDays) gives vipDays of membership (the user's equityTime) once; 9001 unknown code,
 * 9002 used already (kept: {@code redemptions}: code, userid).</li>
 * <li>{@code GET /api/v2/payorder/tickets}: the user's pay tickets of {@code pay-tickets.json}
 * (PayTicket fields and the owner's userid).</li>
 * </ul>
 * All but the product list need a signed-in user ({@code 7002}).
 */
public class ShopEndpoints implements StubServer.Endpoints {

    private static final long DAY_MS = 24L * 3600L * 1000L;

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/v5/product/list", call -> {
            String types = call.param("cateTypes", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : call.server.dataArray("products.json")) {
                String type = CoinTaskEndpoints.str(e.getAsJsonObject(), "cateType");
                if (types.isEmpty() || ("," + types + ",").contains("," + type + ",")) {
                    list.add(e);
                }
            }
            return call.server.ok(list);
        });
        server.on("GET", "/api/v2/payorder/mobilecreate", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonObject product = StubServer.find(call.server.dataArray("products.json"), "code", call.param("productCode", ""));
            if (product == null) {
                return StubServer.fail(3003, "商品不存在");
            }
            int price = CoinTaskEndpoints.intOf(product, "price");
            String couponId = call.param("couponId", "");
            if (!couponId.isEmpty()) {
                JsonObject coupon = coupon(call, user, product, couponId);
                if (coupon == null) {
                    return StubServer.fail(3005, "优惠券不可用");
                }
                price -= deduction(coupon, price);
            }
            JsonObject order = new JsonObject();
            order.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("userid", CoinTaskEndpoints.userid(user));
            order.addProperty("productCode", CoinTaskEndpoints.str(product, "code"));
            order.addProperty("name", CoinTaskEndpoints.str(product, "name"));
            order.addProperty("price", price);
            order.addProperty("couponId", couponId);
            order.addProperty("payType", call.param("payType", ""));
            order.addProperty("state", "unpaid");
            order.addProperty("ctime", System.currentTimeMillis());
            call.kept("orders").add(order);
            JsonObject pay = new JsonObject();
            pay.addProperty("ticket", CoinTaskEndpoints.str(order, "ticket"));
            pay.addProperty("prepayid", "prepay-" + CoinTaskEndpoints.str(order, "ticket"));
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            return call.server.ok(pay);
        });
        server.on("GET", "/api/payorder/syncState", call -> {
            JsonObject order = orderOf(call);
            if (order == null) {
                return StubServer.fail(3004, "订单不存在");
            }
            return "paid".equals(CoinTaskEndpoints.str(order, "state")) ? StubServer.fail(0, "") : StubServer.fail(3001, "未支付");
        });
        server.on("GET", "/api/payorder/cancel", call -> {
            JsonObject order = orderOf(call);
            if (order == null || !"unpaid".equals(CoinTaskEndpoints.str(order, "state"))) {
                return StubServer.fail(3004, "订单不存在");
            }
            order.addProperty("state", "cancelled");
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/payorder/list", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : call.kept("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(order, "userid"))
                        && "paid".equals(CoinTaskEndpoints.str(order, "state"))) {
                    list.add(payOrder(call, order));
                }
            }
            return call.server.ok(list);
        });
        server.on("POST", "/api/payorder/update", call -> {
            JsonObject user = call.user();
            JsonElement body = call.bodyJson();
            String oId = body != null && body.isJsonObject() ? CoinTaskEndpoints.str(body.getAsJsonObject(), "oId") : "";
            JsonObject order = StubServer.find(call.kept("orders"), "ticket", oId);
            if (user == null || order == null || !CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(order, "userid"))
                    || !"paid".equals(CoinTaskEndpoints.str(order, "state"))) {
                return StubServer.fail(3004, "订单不存在");
            }
            for (String key : new String[]{"recName", "recPhone", "recAddr"}) {
                order.addProperty(key, CoinTaskEndpoints.str(body.getAsJsonObject(), key));
            }
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/v5/product/exchange", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonObject product = StubServer.find(call.server.dataArray("products.json"), "code", call.param("productCode", ""));
            if (product == null) {
                return StubServer.fail(3003, "商品不存在");
            }
            int price = CoinTaskEndpoints.intOf(product, "price");
            int held = CoinTaskEndpoints.intOf(user, "totalCoin");
            if (held < price) {
                return StubServer.fail(3002, "金币不足");
            }
            user.addProperty("totalCoin", held - price);
            user.addProperty("useCoin", CoinTaskEndpoints.intOf(user, "useCoin") + price);
            long now = System.currentTimeMillis();
            long from = Math.max(now, user.has("adEquityTime") ? user.get("adEquityTime").getAsLong() : 0L);
            user.addProperty("adEquityTime", from + CoinTaskEndpoints.intOf(product, "adDays") * DAY_MS);
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/user/redemptionCode/exchange", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            String code = call.param("code", "");
            JsonObject known = StubServer.find(call.server.dataArray("redemption-codes.json"), "code", code);
            if (known == null) {
                return StubServer.fail(9001, "兑换码不存在");
            }
            JsonArray used = call.kept("redemptions");
            if (StubServer.find(used, "code", code) != null) {
                return StubServer.fail(9002, "兑换码已被使用");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("code", code);
            entry.addProperty("userid", CoinTaskEndpoints.userid(user));
            used.add(entry);
            long now = System.currentTimeMillis();
            long from = Math.max(now, user.has("equityTime") ? user.get("equityTime").getAsLong() : 0L);
            user.addProperty("equityTime", from + CoinTaskEndpoints.intOf(known, "vipDays") * DAY_MS);
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/v2/payorder/tickets", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : call.server.dataArray("pay-tickets.json")) {
                if (CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(e.getAsJsonObject(), "userid"))) {
                    list.add(e);
                }
            }
            return call.server.ok(list);
        });
    }

    /** The signed-in user's order of the parameter ticket, or null. */
    /** A paid order as the order list shows it (PayOrder fields); recStatus 1 once it has an address. */
    private static JsonObject payOrder(Call call, JsonObject order) throws java.io.IOException {
        JsonObject product = StubServer.find(call.server.dataArray("products.json"), "code", CoinTaskEndpoints.str(order, "productCode"));
        JsonObject row = new JsonObject();
        row.addProperty("oId", CoinTaskEndpoints.str(order, "ticket"));
        row.addProperty("pCode", CoinTaskEndpoints.str(order, "productCode"));
        row.addProperty("oDsc", CoinTaskEndpoints.str(order, "name"));
        row.addProperty("price", CoinTaskEndpoints.intOf(order, "price"));
        row.addProperty("packageType", product == null ? 0 : CoinTaskEndpoints.intOf(product, "packageType"));
        row.addProperty("crt", order.has("ctime") ? order.get("ctime").getAsLong() / 1000L : 0L);
        row.addProperty("status", 1);
        for (String key : new String[]{"recName", "recPhone", "recAddr"}) {
            row.addProperty(key, CoinTaskEndpoints.str(order, key));
        }
        row.addProperty("recStatus", CoinTaskEndpoints.str(order, "recAddr").isEmpty() ? 0 : 1);
        return row;
    }

    /** The user's pay ticket of that id when it is in its time (seconds) and covers the product (range 1: all), or null. */
    private static JsonObject coupon(Call call, JsonObject user, JsonObject product, String id) throws java.io.IOException {
        long now = System.currentTimeMillis() / 1000L;
        for (JsonElement e : call.server.dataArray("pay-tickets.json")) {
            JsonObject t = e.getAsJsonObject();
            if (id.equals(CoinTaskEndpoints.str(t, "id")) && CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(t, "userid"))
                    && t.get("stime").getAsLong() <= now && now <= t.get("etime").getAsLong()
                    && (CoinTaskEndpoints.intOf(t, "range") == 1 || CoinTaskEndpoints.str(t, "pcode").equals(CoinTaskEndpoints.str(product, "code")))) {
                return t;
            }
        }
        return null;
    }

    /** Cents taken off the price: deductType 1 keeps deductNum percent of it, others take deductNum off; a cent is always paid. */
    private static int deduction(JsonObject coupon, int price) {
        int num = CoinTaskEndpoints.intOf(coupon, "deductNum");
        int off = CoinTaskEndpoints.intOf(coupon, "deductType") == 1 ? price - Math.round(price * num / 100f) : Math.min(price, num);
        return off >= price && price > 0 ? price - 1 : off;
    }

    private static JsonObject orderOf(Call call) throws java.io.IOException {
        JsonObject user = call.user();
        JsonObject order = StubServer.find(call.kept("orders"), "ticket", call.param("ticket", ""));
        return user == null || order == null || !CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(order, "userid")) ? null : order;
    }
}
