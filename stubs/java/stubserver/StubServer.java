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
    interface H { JsonObject h(Map<String, String> p) throws Exception; }

    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] MENUS = {"MenuHome", "MenuOrder", "MenuDevidend"};
    private static final String[] PROFILE = {"logo", "phone", "address", "sex", "email", "sxids", "province", "city"};
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, H> routes = new HashMap<>();
    private final List<HttpExchange> chats = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random rnd = new Random();
    private final JsonObject s;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")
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

    public JsonObject data() { return s; }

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
        H h = routes.get(path);
        JsonObject r;
        byte[] body;
        synchronized (s) {
            try {
                r = h == null ? env("0", "未知接口", null) : h.h(p);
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

    static String f(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray filter(JsonArray a, Predicate<JsonObject> t) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (t.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    static JsonArray where(JsonArray a, String field, String v) { return filter(a, o -> v.equals(f(o, field))); }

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

    private JsonArray a(String k) { return s.getAsJsonArray(k); }

    private JsonObject o(String k) { return s.getAsJsonObject(k); }

    private JsonArray shops() { return o("center").getAsJsonArray("Shops"); }

    private JsonArray usable() { return where(a("coupons"), "State", "1"); }

    private int next() {
        int n = s.get("seq").getAsInt() + 1;
        s.addProperty("seq", n);
        return n;
    }

    private JsonArray cards() {
        String u = f(o("user"), "UserId");
        if (!o("cards").has(u)) o("cards").add(u, new JsonArray());
        return o("cards").getAsJsonArray(u);
    }

    private void r(String path, H h) { routes.put(path, h); }

    private void routes() {
        // account and user
        r("/Account/GetUserDetail", p -> ok(o("user")));
        r("/Account/GetAccountCenter", p -> ok(o("center")));
        r("/Account/GetRechargeStatus", p -> ok(o("rechargeStatus")));
        r("/Account/GetRedDots", p -> ok(o("redDots")));
        r("/Account/ReadRedDot", p -> {
            for (JsonElement m : JsonParser.parseString(str(p, "menus")).getAsJsonArray()) o("redDots").addProperty(MENUS[m.getAsInt()], 0);
            return ok(null);
        });
        r("/Shop/GetCredentialShop", p -> ok(need(o("credShops").get(str(p, "shopId")), "商户不存在")));
        r("/Shop/SelectShop", p -> {
            shops().remove(need(find(shops(), "ShopId", str(p, "shopId")), "商户不存在"));
            return done("删除成功");
        });
        r("/Account/SwitchShop", p -> {
            JsonObject c = need(find(shops(), "UserId", str(p, "userId")), "商户不存在"), u = o("user");
            u.add("ShopId", c.get("ShopId"));
            u.add("ShopName", c.get("Name"));
            u.getAsJsonObject("Shop").add("ShopName", c.get("Name"));
            return ok(null);
        });
        r("/Shop/UpdateProfile", p -> {
            JsonObject c = need(o("credShops").get(str(p, "shopId")), "商户不存在"), cs = find(shops(), "ShopId", str(p, "shopId"));
            if (p.containsKey("address") && str(p, "address").trim().isEmpty() || p.containsKey("phone") && str(p, "phone").trim().isEmpty()) return fail("内容不能为空");
            for (String k : PROFILE) if (p.containsKey(k)) c.addProperty(Character.toUpperCase(k.charAt(0)) + k.substring(1), p.get(k));
            if (cs != null && p.containsKey("logo")) cs.addProperty("Logo", p.get("logo"));
            return done("保存成功");
        });
        r("/Account/VerifyIdentity", p -> {
            if (str(p, "idCardNo").trim().length() != 18) return fail("身份证号格式不正确");
            o("user").addProperty("IDStatus", 1);
            o("user").addProperty("IDName", str(p, "realName"));
            return ok(null);
        });
        r("/Upload/Image", p -> {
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
        r("/Coupon/NewCoupons", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : a("newCoupons")) out.addAll(where(a("coupons"), "Id", id.getAsString()));
            s.add("newCoupons", new JsonArray());
            return ok(out);
        });
        r("/Coupon/MyCoupons", p -> ok(page(where(a("coupons"), "State", str(p, "state")), p)));
        r("/Coupon/UsableCoupons", p -> {
            double amt = dbl(p, "amount");
            JsonObject d = new JsonObject();
            d.add("Able", filter(usable(), c -> c.get("MinAmount").getAsDouble() <= amt));
            d.add("Disable", filter(usable(), c -> c.get("MinAmount").getAsDouble() > amt));
            return ok(d);
        });
        r("/Coupon/UsableCouponCount", p -> ok(usable().size()));
        r("/QrCode/GetQrCode", p -> {
            JsonObject q = need(o("qrcodes").get(str(p, "checkData")), "无效的二维码");
            return env("1", f(q, "Msg"), pick(q, "Type"));
        });
        r("/Statistics/GetMicroStatistics", p -> ok(o("micro")));
        r("/Statistics/GetStatistics", p -> ok(o("stats")));
        r("/Statistics/GetProfitStatistics", p -> ok(o("profit")));
        r("/Order/GetOrders", p -> ok(jpage(a("orders"), str(p, "params"))));
        r("/Product/GetProducts", p -> ok(jpage(a("products"), str(p, "getProductListParams"))));
        r("/Recharge/GetRechargeOrder", p -> ok(need(find(a("rechargeOrders"), "OrderId", str(p, "accountId")), "订单不存在")));
        r("/Stub/PayOrder", p -> {
            need(find(a("rechargeOrders"), "OrderId", str(p, "orderId")), "订单不存在").addProperty("OrderStatus", 1);
            return ok(null);
        });
        r("/Stub/Push", p -> {
            push(Integer.parseInt(str(p, "type").trim()));
            return ok(null);
        });
        // mine tab: help, messages, complaints, withdraw, dividends
        r("/Help/GetHelps", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement h : a("helps")) out.add(pick(h.getAsJsonObject(), "Id", "Title"));
            return ok(out);
        });
        r("/Help/GetHelpContent", p -> ok(need(find(a("helps"), "Id", str(p, "helpId")), "帮助不存在").get("Content")));
        r("/Message/GetMessages", p -> ok(page(a("messages"), p)));
        r("/Complaint/GetComplaintTypes", p -> ok(a("complaintTypes")));
        r("/Complaint/AddRecord", p -> {
            if (str(p, "description").trim().isEmpty()) return fail("请填写投诉内容");
            JsonObject c = new JsonObject();
            c.addProperty("Id", "P" + next());
            c.addProperty("AllegedShopName", str(p, "allegedShopName"));
            c.addProperty("Description", str(p, "description"));
            c.addProperty("TerminalType", num(p, "terminalType", 0));
            c.addProperty("ComplaintType", str(p, "complaintType"));
            if (!str(p, "images").isEmpty()) c.add("Images", JsonParser.parseString(str(p, "images")));
            a("complaints").add(c);
            return done("提交成功");
        });
        r("/Complaint/GetRecords", p -> ok(page(where(a("complaints"), "TerminalType", String.valueOf(num(p, "terminalType", 0))), p)));
        r("/Withdraw/GetCard", p -> ok(o("withdrawCard")));
        r("/Withdraw/Submit", p -> {
            JsonObject w = o("withdrawCard");
            double m = dbl(p, "monAmt"), b = w.get("Balance").getAsDouble();
            if (m <= 0 || m > b) return fail("提现金额不正确");
            w.addProperty("Balance", Math.round((b - m) * 100) / 100.0);
            return done("提现申请已提交");
        });
        r("/Dividend/DividendList", p -> {
            String t = p.get("actionType"), from = p.get("startDate"), to = p.get("endDate"), pr = p.get("promotionId");
            if ((from != null && !from.matches("\\d{4}-\\d{2}-\\d{2}")) || (to != null && !to.matches("\\d{4}-\\d{2}-\\d{2}"))) return fail("参数错误");
            return ok(page(filter(a("dividends"), d -> (t == null || t.equals(f(d, "ActionType"))) && (pr == null || pr.equals(f(d, "PromotionId")))
                    && (from == null || f(d, "Time").compareTo(from) >= 0) && (to == null || f(d, "Time").substring(0, 10).compareTo(to) <= 0)), p));
        });
        r("/Dividend/GetDividendTypes", p -> ok(a("dividendMenus")));
        // mine tab: inviters and invites
        r("/Shop/GetInviter", p -> ok(need(o("inviters").get(str(p, "shopId")), "暂无邀请人")));
        r("/Shop/GetDefaultShopByMobile", p -> ok(find(a("people"), "Mobile", str(p, "mobile").trim())));
        r("/Shop/ChangeInviter", p -> {
            need(o("credShops").get(str(p, "shopId")), "商户不存在");
            o("inviters").add(str(p, "shopId"), need(find(a("people"), "UserId", str(p, "newInviterUserId")), "邀请人不存在").deepCopy());
            return ok(null);
        });
        r("/Account/AddInviter", p -> {
            String c = str(p, "inviterCode").trim();
            if (!a("inviteCodes").contains(new JsonPrimitive(c))) return fail("邀请码无效");
            o("inviters").add(f(o("user"), "ShopId"), find(a("people"), "UserId", c.substring(3)).deepCopy());
            return ok(null);
        });
        r("/Invite/GetImmediateAccountList", p -> ok(page(a("accounts"), p)));
        r("/Invite/GetImmediateShopList", p -> {
            JsonElement l = o("accountShops").get(str(p, "accountId"));
            return ok(page(l == null ? new JsonArray() : l.getAsJsonArray(), p));
        });
        r("/Invite/GetGrandChildrenList", p -> ok(page(a("grandChildren"), p)));
        r("/Invite/GetShareInfo", p -> ok(o("share")));
        r("/Invite/IsAllowedInvite", p -> "1".equals(f(o("user"), "InviteAllowed")) ? ok(null) : fail("暂无邀请权限"));
        r("/AssistInCredential/NewInviteeCount", p -> ok(s.get("newInviteeCount")));
        r("/Promotions/GetPromotions", p -> ok(a("promotions")));
        // mine tab: business shops
        r("/BusinessShop/GetBusinessCategoryListTwo", p -> ok(where(a("categories"), "ParentId", "0")));
        r("/BusinessShop/GetBusinessCategoryList", p -> ok(page(where(a("categories"), "ParentId", str(p, "parentId")), p)));
        r("/BusinessShop/GetRecommendList", p -> ok(page(a("bizShops"), p)));
        r("/BusinessShop/GetListByCategoryId", p -> ok(page(where(a("bizShops"), "CategoryId", str(p, "categoryId")), p)));
        r("/BusinessShop/GetBusinessImg", p -> ok(need(find(a("bizShops"), "Id", str(p, "id")), "商家不存在")));
        r("/BusinessShop/Modify", p -> {
            need(find(a("bizShops"), "Id", str(p, "businessShopId")), "商家不存在").addProperty("Collected", "1".equals(str(p, "oper")));
            return ok(null);
        });
        r("/BusinessShop/Verification", p -> "1".equals(f(o("user"), "ShopVerified")) ? ok(null) : fail("店铺未认证"));
        r("/PayQuota/CheckMerchantQuota", p -> {
            JsonObject d = new JsonObject();
            d.addProperty("CardId", str(p, "cardId"));
            d.add("Quota", o("quotas").has(str(p, "cardType")) ? o("quotas").get(str(p, "cardType")) : o("quotas").get("1"));
            return ok(d);
        });
        r("/Shop/GetMerchantStatus", p -> ok(s.get("merchantStatus")));
        // bank cards and binding
        H list = p -> ok(cards());
        r("/PayBankCard/GetPagedList", list);
        r("/PayBankCard/GetList", list);
        r("/PayBankCard/GetAll", list);
        r("/PayBankCard/Add", p -> {
            String no = str(p, "bankCardNo").replace(" ", ""), code = str(p, "bankId").trim().toUpperCase();
            if (!no.matches("\\d{12,19}")) return fail("请输入正确的银行卡号");
            boolean credit = !str(p, "cvv2").trim().isEmpty();
            JsonObject c = new JsonObject();
            c.addProperty("Id", next());
            c.addProperty("AccountName", f(o("user"), "IDName"));
            c.addProperty("BankCode", code);
            c.addProperty("BankName", o("bankNames").has(code) ? f(o("bankNames"), code) : code);
            c.addProperty("CardNo", no);
            c.addProperty("CardType", credit ? 2 : 1);
            c.addProperty("CVVStatus", credit ? 0 : 1);
            cards().add(c);
            return env("1", "添加成功", c);
        });
        r("/PayBankCard/Delete", p -> {
            cards().remove(need(find(cards(), "Id", str(p, "bankCardId")), "银行卡不存在"));
            return done("删除成功");
        });
        H code = p -> {
            JsonObject c = need(find(cards(), "Id", str(p, "cardId")), "银行卡不存在");
            if (c.get("CVVStatus").getAsInt() == 0 && !(str(p, "expiry").matches("\\d{4}") && str(p, "cvv").matches("\\d{3}"))) return fail("请输入正确的有效期和CVV2");
            o("bindCodes").addProperty(str(p, "cardId"), String.format("%06d", rnd.nextInt(1000000)));
            return done("验证码已发送");
        };
        r("/BindCard/SendCode", code);
        r("/BindCard/ResendCode", code);
        r("/BindCard/Bind", p -> {
            JsonObject c = find(cards(), "Id", str(p, "cardId"));
            if (c == null || !str(p, "code").equals(f(o("bindCodes"), str(p, "cardId"))) || str(p, "code").isEmpty()) return fail("验证码错误");
            c.addProperty("Bound", true);
            return done("绑定成功");
        });
    }
}
