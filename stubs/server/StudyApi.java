/*
 * Part of the stand-in for the app's server: the study garden: items, applications, orders, reviews.
 * An application is an order, unpaid ("status" "0") until the payment gateway's notice pay/notify
 * (MarketApi) names its sorderid; only a test sends it here, so otherwise only the data file's paid
 * orders count as signed up. Lists are paged from page 0, five items a page (the app sends no page size).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class StudyApi {

    static void register(final StubServer s) {
        s.on("study/studylist", r -> {
            String u_id = r.get("type").equals("1") ? r.user().getString("u_id") : null;
            JSONArray rows = new JSONArray();
            for (int i = 0; i < s.list("study").length(); i++) {
                JSONObject item = s.list("study").getJSONObject(i);
                String sid = item.getString("sid");
                if ((u_id == null || paid(s, sid, u_id))
                        && (item.optString("title") + item.optString("info")).contains(r.get("keyword"))) {
                    rows.put(new JSONObject().put("sid", sid).put("url", item.optString("url"))
                            .put("title", item.optString("title")).put("info", item.optString("info"))
                            .put("pingjia", String.valueOf(reviews(s, sid).length()))
                            .put("baoming", String.valueOf(count(s, sid)))
                            .put("baomingkaishi", item.optString("baomingkaishi"))
                            .put("baomingjiezhi", item.optString("baomingjiezhi")).put("price", item.optString("price")));
                }
            }
            return StubServer.ok(StubServer.page(rows, r.get("page"), "5", 0));
        });
        s.on("study/detail", r -> {
            JSONObject item = item(s, r.get("sid"));
            String u_id = r.user().getString("u_id");
            return StubServer.ok(new JSONObject().put("title", item.optString("title"))
                    .put("content", item.optString("content")).put("price", item.optString("price"))
                    .put("ispinglun", mayReview(s, item.getString("sid"), u_id) ? "1" : "0")
                    .put("imgurl", item.optJSONArray("imgurl")));
        });
        s.on("study/evaluatelist", r -> {
            JSONArray all = reviews(s, item(s, r.get("sid")).getString("sid"));
            float sum = 0;
            for (int i = 0; i < all.length(); i++) {
                sum += Float.parseFloat(all.getJSONObject(i).getString("starlevel"));
            }
            return StubServer.ok(StubServer.page(all, r.get("page"), r.get("num"), 0))
                    .put("starlevel", String.valueOf(all.length() == 0 ? 0 : sum / all.length()));
        });
        s.on("study/huifu", r -> {
            JSONObject user = r.user();
            JSONObject review = s.find("study_reviews", "id", r.get("eid"));
            if (review == null || r.get("replycontent").isEmpty()) {
                throw new StubServer.Fail("1105", "回复失败");
            }
            review.getJSONArray("huifu").put(new JSONObject().put("username", user.optString("name"))
                    .put("content", r.get("replycontent")));
            return StubServer.ok("回复成功", "");
        });
        s.on("study/evaluate", r -> {
            JSONObject user = r.user();
            String sid = item(s, r.get("sid")).getString("sid");
            if (!mayReview(s, sid, user.getString("u_id")) || r.get("comment").isEmpty()) {
                throw new StubServer.Fail("1106", "报名成功后可评价一次");
            }
            s.list("study_reviews").put(new JSONObject().put("id", s.newId("e")).put("sid", sid)
                    .put("u_id", user.getString("u_id")).put("username", user.optString("name"))
                    .put("starlevel", r.get("starlevel")).put("content", r.get("comment"))
                    .put("addtime", String.valueOf(System.currentTimeMillis() / 1000)).put("huifu", new JSONArray()));
            return StubServer.ok("评价成功", "");
        });
        s.on("study/apply", r -> {
            JSONObject user = r.user();
            JSONObject item = item(s, r.get("sid"));
            String sid = item.getString("sid");
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            if (today.compareTo(item.optString("baomingjiezhi")) > 0) {
                throw new StubServer.Fail("1105", "报名已截止");
            }
            if (paid(s, sid, user.getString("u_id"))) {
                throw new StubServer.Fail("1106", "您已报名");
            }
            String payway = r.get("payway");
            if (!payway.equals("1") && !payway.equals("2")) {
                throw new StubServer.Fail("1105", "请选择支付方式");
            }
            String sorderid = s.newId("so");
            // the price is the item's, whatever the form sent
            s.list("study_orders").put(new JSONObject().put("sorderid", sorderid).put("sid", sid)
                    .put("u_id", user.getString("u_id")).put("name", r.get("name")).put("mobile", r.get("mobile"))
                    .put("idcard", r.get("idcard")).put("mail", r.get("mail")).put("content", r.get("content"))
                    .put("price", item.optString("price")).put("payway", payway).put("status", "0"));
            JSONObject answer = new JSONObject().put("code", "1000").put("msg", "订单已生成");
            if (payway.equals("2")) {
                return answer.put("sorderid", sorderid);
            }
            return answer.put("sign", "out_trade_no=\"" + sorderid + "\"&subject=\"" + item.optString("title")
                    + "\"&total_fee=\"" + item.optString("price") + "\"&sign=\"" + s.randomDigits(16) + "\"");
        });
        s.on("wxpay/jxyd", r -> {
            JSONObject order = s.find("study_orders", "sorderid", r.get("order_number"));
            if (order == null || !order.getString("u_id").equals(r.user().getString("u_id"))
                    || !order.getString("status").equals("0")) {
                throw new StubServer.Fail("1105", "订单不存在或已支付");
            }
            return StubServer.ok(new JSONObject().put("appid", "YOUR_WX_APP_ID").put("partnerid", "stand-in")
                    .put("prepayid", "wx" + order.getString("sorderid")).put("noncestr", s.randomDigits(16))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", s.randomDigits(32)));
        });
    }

    private static JSONObject item(StubServer s, String sid) throws JSONException, StubServer.Fail {
        return s.need("study", "sid", sid, "没有这个进修项目");
    }

    private static boolean paid(StubServer s, String sid, String u_id) throws JSONException {
        for (int i = 0; i < s.list("study_orders").length(); i++) {
            JSONObject order = s.list("study_orders").getJSONObject(i);
            if (order.getString("sid").equals(sid) && order.getString("u_id").equals(u_id)
                    && order.getString("status").equals("1")) {
                return true;
            }
        }
        return false;
    }

    private static int count(StubServer s, String sid) throws JSONException {
        int n = 0;
        for (int i = 0; i < s.list("study_orders").length(); i++) {
            JSONObject order = s.list("study_orders").getJSONObject(i);
            if (order.getString("sid").equals(sid) && order.getString("status").equals("1")) {
                n++;
            }
        }
        return n;
    }

    /** Signed up (paid) and not yet reviewed. */
    private static boolean mayReview(StubServer s, String sid, String u_id) throws JSONException {
        JSONArray all = reviews(s, sid);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("u_id").equals(u_id)) {
                return false;
            }
        }
        return paid(s, sid, u_id);
    }

    /** The item's reviews, newest first. */
    private static JSONArray reviews(StubServer s, String sid) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = s.list("study_reviews").length() - 1; i >= 0; i--) {
            if (s.list("study_reviews").getJSONObject(i).getString("sid").equals(sid)) {
                out.put(s.list("study_reviews").getJSONObject(i));
            }
        }
        return out;
    }
}
