/*
 * Runs every Api implementation against the server's JSON store, which server.data() exposes and
 * tests edit between calls to steer or check later answers. Most asserts compare either the Gson
 * form of a result's data or the values of one key taken from that form by values(). A renamed or
 * reordered field in the models therefore shows up here.
 */
package com.evrinor.web;

import com.evrinor.web.api.impl.BusinessShopApiImpl;
import com.evrinor.web.api.impl.ComplaintApiImpl;
import com.evrinor.web.api.impl.CouponApiImpl;
import com.evrinor.web.api.impl.DividendApiImpl;
import com.evrinor.web.api.impl.InviteApiImpl;
import com.evrinor.web.api.impl.InviteeCountApiImpl;
import com.evrinor.web.api.impl.PromotionApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.UpImage;
import com.evrinor.web.model.ResponseModel.coupon.UseCouponInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;

/**
 * Each call of the Api implementations returns the server replacement's answer for its parameters.
 */
public class ApiTest extends ServerTest {

    /**
     * Serialises only the data part of the entry and leaves out the status and the message.
     */
    private static String json(BaseEntry<?> entry) {
        return new Gson().toJson(entry.getData());
    }

    private static String values(BaseEntry<?> entry, String key) {
        return values(entry.getData(), key);
    }

    /**
     * Serialises the data and joins, with spaces, every value of the given key at any depth. The
     * pattern needs the quote before the key, so "ParentId" is skipped when the key is Id. It
     * stops at a comma, quote or brace, so {"Id":11},{"Id":12} gives "11 12", a string value loses
     * its quotes, and no match gives "".
     */
    private static String values(Object data, String key) {
        StringBuilder values = new StringBuilder();
        for (Matcher m = Pattern.compile("\"" + key + "\":\"?([^,\"}]*)").matcher(new Gson().toJson(data)); m.find(); ) {
            values.append(values.length() == 0 ? "" : " ").append(m.group(1));
        }
        return values.toString();
    }

    /**
     * Status code and message in one string, e.g. "0 商家不存在".
     */
    private static String status(BaseEntry<?> entry) {
        return entry.getStatus() + " " + entry.getMsg();
    }

    /**
     * Reads one entry of the store's named array directly, to see what a write call left behind.
     */
    private JsonObject stored(String list, int index) {
        return server.data().getAsJsonArray(list).get(index).getAsJsonObject();
    }

    @Test
    public void businessShops() {
        BusinessShopApiImpl api = new BusinessShopApiImpl();
        assertEquals("[{\"Id\":1,\"ParentId\":0,\"Name\":\"餐饮\"},{\"Id\":2,\"ParentId\":0,\"Name\":\"零售\"}]", json(api.getBusinessCategoryListTwo()));
        // The children of category 1 are 11 and 12; category 2 has only 21.
        assertEquals("11 12", values(api.getBusinessCategoryList(1), "Id"));
        assertEquals("21", values(api.getBusinessCategoryList(2), "Id"));
        // Pages of size 2: page 1 holds 501 and 502, and page 2 holds only 503.
        assertEquals("501 502", values(api.getRecommendList(1, 2), "Id"));
        assertEquals("503", values(api.getRecommendList(2, 2), "Id"));
        assertEquals("502", values(api.getListByCategoryId(1, 10, 12), "Id"));
        // Category 12 has a single shop, so page 2 is empty.
        assertEquals("", values(api.getListByCategoryId(2, 10, 12), "Id"));
        assertEquals("{\"CardId\":\"301\",\"Quota\":20000.0}", json(api.checkMerchantQuota("301", "ICBC", "2", "M1")));
        assertEquals("快乐汉堡", values(api.getBusinessShopDetail(502), "Name"));
        // An unknown shop id gives status 0 with a message instead of an exception.
        assertEquals("0 商家不存在", status(api.getBusinessShopDetail(599)));
        // Shop 503 is the third bizShops entry; flag 1 sets its Collected field and flag 0 clears
        // it.
        assertEquals("1", api.modifyCollection(503, 21, 1).getStatus());
        assertEquals(true, stored("bizShops", 2).get("Collected").getAsBoolean());
        api.modifyCollection(503, 21, 0);
        assertEquals(false, stored("bizShops", 2).get("Collected").getAsBoolean());
        // The merchant status and the verification are read from the store on each call, so
        // editing merchantStatus or user.ShopVerified changes the next answer.
        server.data().addProperty("merchantStatus", 2);
        assertEquals(2, (int) api.getMerchantStatus().getData());
        assertEquals("1", api.verification().getStatus());
        server.data().getAsJsonObject("user").addProperty("ShopVerified", 0);
        assertEquals("0 店铺未认证", status(api.verification()));
    }

    @Test
    public void complaints() {
        ComplaintApiImpl api = new ComplaintApiImpl();
        assertEquals("虚假交易 服务态度 其他", values(api.listComplaintTypes(), "Name"));
        UpImage image = new Gson().fromJson("{ServerUrl:'http://img/1.jpg'}", UpImage.class);
        // An image list and a null list are both accepted; content made only of whitespace is
        // refused.
        assertEquals("1 提交成功", status(api.submitComplaint("甲店", "1", "缺斤短两", new ArrayList<>(Collections.singletonList(image)), 2)));
        assertEquals("1 提交成功", status(api.submitComplaint("乙店", "2", "态度差", null, 2)));
        assertEquals("0 请填写投诉内容", status(api.submitComplaint("丙店", "2", " ", null, 2)));
        // Only the ServerUrl of each image is stored, and a complaint sent with null has no Images
        // key at all.
        assertEquals("[\"http://img/1.jpg\"]", stored("complaints", 1).get("Images").toString());
        assertEquals(false, stored("complaints", 2).has("Images"));
        // Arguments (1, 2, 2) give only P5002, while (10, 1, 2) give P5001 and P5002; a last
        // argument of 1 gives P1 instead.
        assertEquals("[{\"Id\":\"P5002\",\"AllegedShopName\":\"乙店\",\"Description\":\"态度差\",\"TerminalType\":2}]", json(api.listRecords(1, 2, 2)));
        assertEquals("P5001 P5002", values(api.listRecords(10, 1, 2), "Id"));
        assertEquals("P1", values(api.listRecords(10, 1, 1), "Id"));
    }

    @Test
    public void coupons() {
        CouponApiImpl api = new CouponApiImpl();
        // Three per page in state 1: C1 to C3 on page 1 and C4 on page 2; state 3 holds only C6.
        assertEquals("C1 C2 C3", values(api.listAvailableCoupons("1", "1", "3"), "Id"));
        assertEquals("C4", values(api.listAvailableCoupons("1", "2", "3"), "Id"));
        assertEquals("C6", values(api.listAvailableCoupons("3", "1", "20"), "Id"));
        // The first call returns the new coupons C2 and C4 and the second returns an empty list,
        // so each new coupon is reported once.
        assertEquals("C2 C4", values(api.listCoupons(), "Id"));
        assertEquals("[]", json(api.listCoupons()));
        UseCouponInfo usage = api.getCouponUsage("200").getData();
        // Coupons are split by order amount: at 200 only C2 is unusable, and at 99.5 only C3 is
        // usable.
        assertEquals("C1 C3 C4/C2", values(usage.getAble(), "Id") + "/" + values(usage.getDisable(), "Id"));
        usage = api.getCouponUsage("99.5").getData();
        assertEquals("C3/C1 C2 C4", values(usage.getAble(), "Id") + "/" + values(usage.getDisable(), "Id"));
        // Four, the same number as the state-1 list gives across its two pages.
        assertEquals(4, (int) api.getCouponCount().getData());
    }

    @Test
    public void dividends() {
        DividendApiImpl api = new DividendApiImpl();
        // With no filters all six come back; size 4 on page 2 gives D5 and D6, and empty strings
        // behave like null.
        assertEquals("D1 D2 D3 D4 D5 D6", values(api.listDividends("2001", 0, null, null, 20, 1, null), "Id"));
        assertEquals("D5 D6", values(api.listDividends("2001", 0, "", "", 4, 2, ""), "Id"));
        // Action type 3 keeps D1 and D6, and the date range with "7" keeps D2 to D4; the filters
        // combine, so type 3 with only a start date leaves D6.
        assertEquals("D1 D6", values(api.listDividends("2001", 3, null, null, 20, 1, null), "Id"));
        assertEquals("D2 D3 D4", values(api.listDividends("2001", 0, "2024-05-03", "2024-05-07", 20, 1, "7"), "Id"));
        assertEquals("D6", values(api.listDividends("2001", 3, "2024-05-03", null, 20, 1, null), "Id"));
        assertEquals("0 3 103 209 212 215", values(api.listDividendMenus(), "Id"));
        assertEquals(8, api.getProfitStatistics().getData().getAccountCount());
    }

    @Test
    public void invites() {
        InviteApiImpl api = new InviteApiImpl();
        // Page 2 with size 2 holds only the third account, 1103.
        assertEquals("[{\"UserId\":1103,\"Mobile\":\"13700000003\"}]", json(api.listUserAccounts(2, 2)));
        assertEquals("3102", values(api.listImmediateShops(1101, 2, 1), "ShopId"));
        assertEquals("3201", values(api.listImmediateShops(1102, 1, 10), "ShopId"));
        assertEquals("", values(api.listImmediateShops(1103, 1, 10), "ShopId"));
        assertEquals("3302", values(api.listImmediateShopsPaged(2, 1), "ShopId"));
        assertEquals("邀请您加入", api.getShareInfo().getData().getTitle());
        // The answer follows user.InviteAllowed in the store, which is read on each call.
        assertEquals("1 成功", status(api.getInviteStatus()));
        server.data().getAsJsonObject("user").addProperty("InviteAllowed", 0);
        assertEquals("0 暂无邀请权限", status(api.getInviteStatus()));
        assertEquals("0 邀请码无效", status(api.submitInvite("INV9999")));
        // User 2001 starts under 1003. Submitting INV1002 changes the inviter, and changeInviter
        // sets it back to 1003.
        assertEquals("1003", values(api.getInviter(2001), "UserId"));
        assertEquals("1 成功", status(api.submitInvite("INV1002")));
        assertEquals("李老板的店", api.getInviter(2001).getData().getName());
        assertEquals("1003", values(api.getInviterByCode("13900000003"), "UserId"));
        // An unknown mobile gives a null data part rather than an error status.
        assertEquals("null", json(api.getInviterByCode("13900000009")));
        assertEquals("1 成功", status(api.changeInviter(2001, 1003)));
        assertEquals("张经理", api.getInviter(2001).getData().getName());
        // A user with no inviter gets status 0 with a message.
        assertEquals("0 暂无邀请人", status(api.getInviter(2002)));
    }

    @Test
    public void newInviteeCount() {
        // Read from the store's newInviteeCount, which starts at 2 and follows any later edit.
        assertEquals(2, (int) new InviteeCountApiImpl().getNewInviteeCount().getData());
        server.data().addProperty("newInviteeCount", 7);
        assertEquals(7, (int) new InviteeCountApiImpl().getNewInviteeCount().getData());
    }

    @Test
    public void promotions() {
        assertEquals("[{\"Id\":1,\"Name\":\"五一大促\"},{\"Id\":2,\"Name\":\"新店开业\"}]", json(new PromotionApiImpl().getPromotions()));
    }
}
