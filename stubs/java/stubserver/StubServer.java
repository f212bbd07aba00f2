// Stand-in for the app's server, which can't be had here: answers the app's form POSTs from a JSON state seeded from stubs/server/seed.json and streams chat pushes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {
    interface Route { JsonObject answer(Map<String, String> p) throws Exception; }

    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] MENUS = {"MenuHome", "MenuOrder", "MenuDevidend"};
    private static final String[] PROFILE = {"logo", "phone", "address", "sex", "email", "sxids", "province", "city"};
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<HttpExchange> chats = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random rnd = new Random();
    private final JsonObject state;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")
                .replace("{domain}", getUrl())).getAsJsonObject();
        files.put("avatar.png", Files.readAllBytes(Paths.get("stubs/server/avatar.png")));
        routes();
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    public int getPort() { return server.getAddress().getPort(); }

    public String getUrl() { return "http://127.0.0.1:" + getPort(); }

    public JsonObject data() { return state; }

    public void stop() {
        synchronized (chats) {
            for (HttpExchange e : chats) e.close();
            chats.clear();
        }
        server.stop(0);
        pool.shutdownNow();
    }

    public void push(int type) {
        byte[] b = ("{\"Type\":" + type + "}\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        synchronized (chats) {
            for (Iterator<HttpExchange> it = chats.iterator(); it.hasNext(); ) {
                HttpExchange e = it.next();
                try {
                    e.getResponseBody().write(b);
                    e.getResponseBody().flush();
                } catch (IOException x) {
                    it.remove();
                    e.close();
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/Chat/Connect")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().flush();
            synchronized (chats) { chats.add(ex); }
            return;
        }
        if (path.startsWith("/Files/")) {
            byte[] b = files.get(path.substring(7));
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
            send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b);
            return;
        }
        Map<String, String> p = form(ex);
        Route route = routes.get(path);
        JsonObject r;
        byte[] body;
        synchronized (state) {
            try {
                r = route == null ? env("0", "未知接口", null) : route.answer(p);
            } catch (Fail e) {
                r = env("0", e.getMessage(), null);
            } catch (Exception e) {
                r = env("0", "参数错误", null);
            }
            body = GSON.toJson(r).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, body);
        if (path.equals("/Shop/UpdateProfile") && "1".equals(r.get("Status").getAsString())) push(3);
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        for (String kv : ((q == null ? "" : q) + "&" + b.toString("UTF-8")).split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return p;
    }

    private static String dec(String v) throws UnsupportedEncodingException {
        try { return URLDecoder.decode(v, "UTF-8"); } catch (IllegalArgumentException e) { return v; }
    }

    // generic helpers: envelopes, parameters, state access, filtering and paging
    static JsonObject env(String status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Msg", msg);
        if (status.equals("1")) o.add("Data", GSON.toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) { return env("1", "成功", data); }

    static JsonObject done(String msg) { return env("1", msg, null); }

    static JsonObject fail(String msg) { throw new Fail(msg); }

    static JsonObject need(JsonElement e, String msg) {
        if (e == null || e.isJsonNull()) throw new Fail(msg);
        return e.getAsJsonObject();
    }

    static String str(Map<String, String> p, String k) { return p.containsKey(k) ? p.get(k) : ""; }

    static int num(Map<String, String> p, String k, int d) {
        try { return Integer.parseInt(str(p, k).trim()); } catch (NumberFormatException e) { return d; }
    }

    static double dbl(Map<String, String> p, String k) {
        try { return Double.parseDouble(str(p, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray filter(JsonArray a, Predicate<JsonObject> t) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (t.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    static JsonArray where(JsonArray a, String field, String v) { return filter(a, o -> v.equals(text(o, field))); }

    static JsonObject find(JsonArray a, String field, String v) {
        JsonArray r = where(a, field, v);
        return r.size() == 0 ? null : r.get(0).getAsJsonObject();
    }

    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject r = new JsonObject();
        for (String k : fields) r.add(k, o.get(k));
        return r;
    }

    static JsonArray page(JsonArray a, int index, int size) {
        if (size <= 0) size = 20;
        JsonArray out = new JsonArray();
        for (int i = (Math.max(index, 1) - 1) * size; i < a.size() && out.size() < size; i++) out.add(a.get(i));
        return out;
    }

    static JsonArray page(JsonArray a, Map<String, String> p) { return page(a, num(p, "pageIndex", 1), num(p, "pageSize", 20)); }

    static JsonArray jpage(JsonArray a, String json) {
        JsonObject q = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        return page(a, q.has("PageIndex") ? q.get("PageIndex").getAsInt() : 1, q.has("PageSize") ? q.get("PageSize").getAsInt() : 20);
    }

    private JsonArray array(String k) { return state.getAsJsonArray(k); }

    private JsonObject object(String k) { return state.getAsJsonObject(k); }

    private JsonArray shops() { return object("center").getAsJsonArray("Shops"); }

    private JsonArray usable() { return where(array("coupons"), "State", "1"); }

    private int next() {
        int n = state.get("seq").getAsInt() + 1;
        state.addProperty("seq", n);
        return n;
    }

    private JsonArray cards() {
        String u = text(object("user"), "UserId");
        if (!object("cards").has(u)) object("cards").add(u, new JsonArray());
        return object("cards").getAsJsonArray(u);
    }

    private void route(String path, Route route) { routes.put(path, route); }

    private void routes() {
        // account and user
        route("/Account/GetUserDetail", p -> ok(object("user")));
        route("/Account/GetAccountCenter", p -> ok(object("center")));
        route("/Account/GetRechargeStatus", p -> ok(object("rechargeStatus")));
        route("/Account/GetRedDots", p -> ok(object("redDots")));
        route("/Account/ReadRedDot", p -> {
            for (JsonElement m : JsonParser.parseString(str(p, "menus")).getAsJsonArray()) object("redDots").addProperty(MENUS[m.getAsInt()], 0);
            return ok(null);
        });
        route("/Shop/GetCredentialShop", p -> ok(need(object("credShops").get(str(p, "shopId")), "商户不存在")));
        route("/Shop/SelectShop", p -> {
            shops().remove(need(find(shops(), "ShopId", str(p, "shopId")), "商户不存在"));
            return done("删除成功");
        });
        route("/Account/SwitchShop", p -> {
            JsonObject c = need(find(shops(), "UserId", str(p, "userId")), "商户不存在"), u = object("user");
            u.add("ShopId", c.get("ShopId"));
            u.add("ShopName", c.get("Name"));
            u.getAsJsonObject("Shop").add("ShopName", c.get("Name"));
            return ok(null);
        });
        route("/Shop/UpdateProfile", p -> {
            JsonObject c = need(object("credShops").get(str(p, "shopId")), "商户不存在"), cs = find(shops(), "ShopId", str(p, "shopId"));
            if (p.containsKey("address") && str(p, "address").trim().isEmpty() || p.containsKey("phone") && str(p, "phone").trim().isEmpty()) return fail("内容不能为空");
            for (String k : PROFILE) if (p.containsKey(k)) c.addProperty(Character.toUpperCase(k.charAt(0)) + k.substring(1), p.get(k));
            if (cs != null && p.containsKey("logo")) cs.addProperty("Logo", p.get("logo"));
            return done("保存成功");
        });
        route("/Account/VerifyIdentity", p -> {
            if (str(p, "idCardNo").trim().length() != 18) return fail("身份证号格式不正确");
            object("user").addProperty("IDStatus", 1);
            object("user").addProperty("IDName", str(p, "realName"));
            return ok(null);
        });
        route("/Upload/Image", p -> {
            byte[] b;
            try { b = Base64.getDecoder().decode(str(p, "image").trim()); } catch (IllegalArgumentException e) { b = new byte[0]; }
            if (b.length == 0) return fail("图片格式不正确");
            String n = UUID.randomUUID() + ".jpg";
            files.put(n, b);
            JsonObject d = new JsonObject();
            d.addProperty("ServerUrl", getUrl() + "/Files/" + n);
            return ok(d);
        });
        // main screen
        route("/Coupon/NewCoupons", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : array("newCoupons")) out.addAll(where(array("coupons"), "Id", id.getAsString()));
            state.add("newCoupons", new JsonArray());
            return ok(out);
        });
        route("/Coupon/MyCoupons", p -> ok(page(where(array("coupons"), "State", str(p, "state")), p)));
        route("/Coupon/UsableCoupons", p -> {
            double amt = dbl(p, "amount");
            JsonObject d = new JsonObject();
            d.add("Able", filter(usable(), c -> c.get("MinAmount").getAsDouble() <= amt));
            d.add("Disable", filter(usable(), c -> c.get("MinAmount").getAsDouble() > amt));
            return ok(d);
        });
        route("/Coupon/UsableCouponCount", p -> ok(usable().size()));
        route("/QrCode/GetQrCode", p -> {
            JsonObject q = need(object("qrcodes").get(str(p, "checkData")), "无效的二维码");
            return env("1", text(q, "Msg"), pick(q, "Type"));
        });
        route("/Statistics/GetMicroStatistics", p -> ok(object("micro")));
        route("/Statistics/GetStatistics", p -> ok(object("stats")));
        route("/Statistics/GetProfitStatistics", p -> ok(object("profit")));
        route("/Order/GetOrders", p -> ok(jpage(array("orders"), str(p, "params"))));
        route("/Product/GetProducts", p -> ok(jpage(array("products"), str(p, "getProductListParams"))));
        route("/Recharge/GetRechargeOrder", p -> ok(need(find(array("rechargeOrders"), "OrderId", str(p, "accountId")), "订单不存在")));
        route("/Stub/PayOrder", p -> {
            need(find(array("rechargeOrders"), "OrderId", str(p, "orderId")), "订单不存在").addProperty("OrderStatus", 1);
            return ok(null);
        });
        route("/Stub/Push", p -> {
            push(Integer.parseInt(str(p, "type").trim()));
            return ok(null);
        });
        // mine tab: help, messages, complaints, withdraw, dividends
        route("/Help/GetHelps", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement h : array("helps")) out.add(pick(h.getAsJsonObject(), "Id", "Title"));
            return ok(out);
        });
        route("/Help/GetHelpContent", p -> ok(need(find(array("helps"), "Id", str(p, "helpId")), "帮助不存在").get("Content")));
        route("/Message/GetMessages", p -> ok(page(array("messages"), p)));
        route("/Complaint/GetComplaintTypes", p -> ok(array("complaintTypes")));
        route("/Complaint/AddRecord", p -> {
            if (str(p, "description").trim().isEmpty()) return fail("请填写投诉内容");
            JsonObject c = new JsonObject();
            c.addProperty("Id", "P" + next());
            c.addProperty("AllegedShopName", str(p, "allegedShopName"));
            c.addProperty("Description", str(p, "description"));
            c.addProperty("TerminalType", num(p, "terminalType", 0));
            c.addProperty("ComplaintType", str(p, "complaintType"));
            if (!str(p, "images").isEmpty()) c.add("Images", JsonParser.parseString(str(p, "images")));
            array("complaints").add(c);
            return done("提交成功");
        });
        route("/Complaint/GetRecords", p -> ok(page(where(array("complaints"), "TerminalType", String.valueOf(num(p, "terminalType", 0))), p)));
        route("/Withdraw/GetCard", p -> ok(object("withdrawCard")));
        route("/Withdraw/Submit", p -> {
            JsonObject w = object("withdrawCard");
            double m = dbl(p, "monAmt"), b = w.get("Balance").getAsDouble();
            if (m <= 0 || m > b) return fail("提现金额不正确");
            w.addProperty("Balance", Math.round((b - m) * 100) / 100.0);
            return done("提现申请已提交");
        });
        route("/Dividend/DividendList", p -> {
            String t = p.get("actionType"), from = p.get("startDate"), to = p.get("endDate"), pr = p.get("promotionId");
            if ((from != null && !from.matches("\\d{4}-\\d{2}-\\d{2}")) || (to != null && !to.matches("\\d{4}-\\d{2}-\\d{2}"))) return fail("参数错误");
            return ok(page(filter(array("dividends"), d -> (t == null || t.equals(text(d, "ActionType"))) && (pr == null || pr.equals(text(d, "PromotionId")))
                    && (from == null || text(d, "Time").compareTo(from) >= 0) && (to == null || text(d, "Time").substring(0, 10).compareTo(to) <= 0)), p));
        });
        route("/Dividend/GetDividendTypes", p -> ok(array("dividendMenus")));
        // mine tab: inviters and invites
        route("/Shop/GetInviter", p -> ok(need(object("inviters").get(str(p, "shopId")), "暂无邀请人")));
        route("/Shop/GetDefaultShopByMobile", p -> ok(find(array("people"), "Mobile", str(p, "mobile").trim())));
        route("/Shop/ChangeInviter", p -> {
            need(object("credShops").get(str(p, "shopId")), "商户不存在");
            object("inviters").add(str(p, "shopId"), need(find(array("people"), "UserId", str(p, "newInviterUserId")), "邀请人不存在").deepCopy());
            return ok(null);
        });
        route("/Account/AddInviter", p -> {
            String c = str(p, "inviterCode").trim();
            if (!array("inviteCodes").contains(new JsonPrimitive(c))) return fail("邀请码无效");
            object("inviters").add(text(object("user"), "ShopId"), find(array("people"), "UserId", c.substring(3)).deepCopy());
            return ok(null);
        });
        route("/Invite/GetImmediateAccountList", p -> ok(page(array("accounts"), p)));
        route("/Invite/GetImmediateShopList", p -> {
            JsonElement l = object("accountShops").get(str(p, "accountId"));
            return ok(page(l == null ? new JsonArray() : l.getAsJsonArray(), p));
        });
        route("/Invite/GetGrandChildrenList", p -> ok(page(array("grandChildren"), p)));
        route("/Invite/GetShareInfo", p -> ok(object("share")));
        route("/Invite/IsAllowedInvite", p -> "1".equals(text(object("user"), "InviteAllowed")) ? ok(null) : fail("暂无邀请权限"));
        route("/AssistInCredential/NewInviteeCount", p -> ok(state.get("newInviteeCount")));
        route("/Promotions/GetPromotions", p -> ok(array("promotions")));
        // mine tab: business shops
        route("/BusinessShop/GetBusinessCategoryListTwo", p -> ok(where(array("categories"), "ParentId", "0")));
        route("/BusinessShop/GetBusinessCategoryList", p -> ok(page(where(array("categories"), "ParentId", str(p, "parentId")), p)));
        route("/BusinessShop/GetRecommendList", p -> ok(page(array("bizShops"), p)));
        route("/BusinessShop/GetListByCategoryId", p -> ok(page(where(array("bizShops"), "CategoryId", str(p, "categoryId")), p)));
        route("/BusinessShop/GetBusinessImg", p -> ok(need(find(array("bizShops"), "Id", str(p, "id")), "商家不存在")));
        route("/BusinessShop/Modify", p -> {
            need(find(array("bizShops"), "Id", str(p, "businessShopId")), "商家不存在").addProperty("Collected", "1".equals(str(p, "oper")));
            return ok(null);
        });
        route("/BusinessShop/Verification", p -> "1".equals(text(object("user"), "ShopVerified")) ? ok(null) : fail("店铺未认证"));
        route("/PayQuota/CheckMerchantQuota", p -> {
            JsonObject d = new JsonObject();
            d.addProperty("CardId", str(p, "cardId"));
            d.add("Quota", object("quotas").has(str(p, "cardType")) ? object("quotas").get(str(p, "cardType")) : object("quotas").get("1"));
            return ok(d);
        });
        route("/Shop/GetMerchantStatus", p -> ok(state.get("merchantStatus")));
        // bank cards and binding
        Route list = p -> ok(cards());
        route("/PayBankCard/GetPagedList", list);
        route("/PayBankCard/GetList", list);
        route("/PayBankCard/GetAll", list);
        route("/PayBankCard/Add", p -> {
            String no = str(p, "bankCardNo").replace(" ", ""), code = str(p, "bankId").trim().toUpperCase();
            if (!no.matches("\\d{12,19}")) return fail("请输入正确的银行卡号");
            boolean credit = !str(p, "cvv2").trim().isEmpty();
            JsonObject c = new JsonObject();
            c.addProperty("Id", next());
            c.addProperty("AccountName", text(object("user"), "IDName"));
            c.addProperty("BankCode", code);
            c.addProperty("BankName", object("bankNames").has(code) ? text(object("bankNames"), code) : code);
            c.addProperty("CardNo", no);
            c.addProperty("CardType", credit ? 2 : 1);
            c.addProperty("CVVStatus", credit ? 0 : 1);
            cards().add(c);
            return env("1", "添加成功", c);
        });
        route("/PayBankCard/Delete", p -> {
            cards().remove(need(find(cards(), "Id", str(p, "bankCardId")), "银行卡不存在"));
            return done("删除成功");
        });
        Route code = p -> {
            JsonObject c = need(find(cards(), "Id", str(p, "cardId")), "银行卡不存在");
            if (c.get("CVVStatus").getAsInt() == 0 && !(str(p, "expiry").matches("\\d{4}") && str(p, "cvv").matches("\\d{3}"))) return fail("请输入正确的有效期和CVV2");
            object("bindCodes").addProperty(str(p, "cardId"), String.format("%06d", rnd.nextInt(1000000)));
            return done("验证码已发送");
        };
        route("/BindCard/SendCode", code);
        route("/BindCard/ResendCode", code);
        route("/BindCard/Bind", p -> {
            JsonObject c = find(cards(), "Id", str(p, "cardId"));
            if (c == null || !str(p, "code").equals(text(object("bindCodes"), str(p, "cardId"))) || str(p, "code").isEmpty()) return fail("验证码错误");
            c.addProperty("Bound", true);
            return done("绑定成功");
        });
    }
}
