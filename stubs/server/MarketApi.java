/*
 * Part of the stand-in for the app's server: the insurance mall, policies, the wallet, orders and credits.
 * Insurance, recharge and study-garden orders stay unpaid until the payment gateway's notice (pay/notify
 * with out_trade_no, for a study order its sorderid) arrives, as Alipay or WeChat would send it to the
 * notify_url; nothing sends it on this host but a test. A paid policy order is a policy
 * (market/personcost); a paid recharge raises the user's balance yibiyue (user/qianbao); a paid study
 * order counts as signed up (StudyApi).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;

class MarketApi {

    static void register(final StubServer s) {
        s.on("market/kinds", r -> StubServer.ok(s.list("market_kinds")));
        s.on("market/list", r -> {
            JSONArray all = new JSONArray();
            for (int i = 0; i < s.list("market_products").length(); i++) {
                JSONObject p = s.list("market_products").getJSONObject(i);
                if (p.optString("b_category_id").equals(r.get("b_category_id"))) {
                    all.put(p);
                }
            }
            return StubServer.ok(StubServer.page(all, r.get("page"), r.get("number"), 1));
        });
        s.on("market/details", r -> StubServer.ok(product(s, r.get("b_id"))));
        s.on("market/gettime", r -> {
            JSONObject term = s.need("market_terms", "qixian_id", r.get("b_qix"), "请选择保险期限");
            LocalDate start = LocalDate.now().plusDays(1);
            return StubServer.ok(new JSONObject().put("start", start.toString())
                    .put("end", start.plusMonths(term.getInt("months")).minusDays(1).toString()));
        });
        s.on("market/checkcode", r -> {
            UserApi.checkCode(s, r.get("phone"), r.get("code"), "3");
            return StubServer.ok("验证成功", "");
        });
        s.on("market/checkidcard", r -> {
            String b_id = product(s, r.get("b_id")).getString("b_id");
            if (!idCard(r.get("b_idcard"))) {
                throw new StubServer.Fail("1105", "被保人身份证号码不正确");
            }
            for (int i = 0; i < s.list("market_orders").length(); i++) {
                JSONObject o = s.list("market_orders").getJSONObject(i);
                if (o.optBoolean("paid") && b_id.equals(o.optString("b_id")) && r.get("b_idcard").equalsIgnoreCase(o.optString("bidcard"))) {
                    throw new StubServer.Fail("1105", "该被保人已投保此保险");
                }
            }
            return StubServer.ok("可以投保", "");
        });
        s.on("market/toubao", r -> {
            JSONObject user = r.user();
            UserApi.checkCode(s, r.get("mobile"), r.get("code"), "3");
            JSONObject p = product(s, r.get("b_id"));
            JSONObject plan = null;
            JSONArray terms = p.optJSONArray("b_detail");
            for (int i = 0; terms != null && i < terms.length(); i++) {
                JSONArray plans = terms.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < plans.length(); j++) {
                    if (plans.getJSONObject(j).getString("fangan_id").equals(r.get("b_fangan_id"))) {
                        plan = plans.getJSONObject(j);
                    }
                }
            }
            if (plan == null) {
                throw new StubServer.Fail("1105", "请选择保险方案");
            }
            JSONObject order = order(s, user, "policy", plan.getString("fangan_price"), r.get("payway"), "保险:" + p.getString("b_name"));
            for (String key : new String[]{"b_id", "b_category_id", "b_name", "b_source", "b_imgurl", "b_info"}) {
                order.put(key, p.optString(key));
            }
            for (String key : new String[]{"name", "idcard", "mobile", "email", "bname", "bidcard"}) {
                order.put(key, r.get(key));
            }
            LocalDate start = LocalDate.now().plusDays(1);
            int months = s.find("market_terms", "qixian_id", plan.getString("qixian_id")).getInt("months");
            order.put("fangan_id", plan.get("fangan_id")).put("b_price", plan.get("fangan_price"))
                    .put("start", start.toString()).put("end", start.plusMonths(months).minusDays(1).toString());
            String no = order.getString("out_trade_no");
            return StubServer.ok(r.get("payway").equals("1") ? new JSONObject().put("sign", order.getString("sign"))
                    : new JSONObject().put("borderid", no));
        });
        s.on("market/zixun", r -> {
            s.list("market_zixun").put(new JSONObject().put("u_id", r.user().get("u_id"))
                    .put("b_id", product(s, r.get("b_id")).get("b_id")).put("title", r.get("title"))
                    .put("content", r.get("content")).put("contact", r.get("contact")));
            return StubServer.ok("提交成功", "");
        });
        s.on("market/personcost", r -> {
            String u_id = r.user().getString("u_id");
            JSONArray mine = new JSONArray();
            for (int i = s.list("market_orders").length() - 1; i >= 0; i--) {
                JSONObject o = s.list("market_orders").getJSONObject(i);
                if (o.optBoolean("paid") && o.getString("kind").equals("policy") && o.getString("u_id").equals(u_id)) {
                    mine.put(o);
                }
            }
            return StubServer.ok(StubServer.page(mine, r.get("page"), r.get("number"), 1));
        });
        s.on("pay/addorder", r -> {
            JSONObject user = r.user();
            BigDecimal price;
            try {
                price = new BigDecimal(r.get("price"));
            } catch (NumberFormatException e) {
                price = BigDecimal.ZERO;
            }
            if (price.signum() <= 0) {
                throw new StubServer.Fail("1105", "请输入正确的充值金额");
            }
            JSONObject order = order(s, user, "recharge", price.toPlainString(), r.get("payway"), "钱包充值");
            return StubServer.ok(new JSONObject().put("out_trade_no", order.get("out_trade_no"))).put("sign", order.get("sign"));
        });
        s.on("wxpay/bxsc", r -> StubServer.ok(prepay(s, r.get("borderid"), "policy")));
        s.on("wxpay/grcz", r -> StubServer.ok(prepay(s, r.get("order_number"), "recharge")));
        s.on("pay/notify", r -> {
            JSONObject study = s.find("study_orders", "sorderid", r.get("out_trade_no"));
            if (study != null && study.getString("status").equals("0")) {
                study.put("status", "1");
                return StubServer.ok("success", "");
            }
            JSONObject o = s.find("market_orders", "out_trade_no", r.get("out_trade_no"));
            if (o == null || o.optBoolean("paid")) {
                throw new StubServer.Fail("1105", "订单不存在或已支付");
            }
            o.put("paid", true);
            if (o.getString("kind").equals("recharge")) {
                JSONObject user = s.find("users", "u_id", o.getString("u_id"));
                user.put("yibiyue", new BigDecimal(user.optString("yibiyue", "0")).add(new BigDecimal(o.getString("price"))).toPlainString());
            }
            return StubServer.ok("success", "");
        });
        s.on("user/qianbao", r -> StubServer.ok(new JSONObject().put("yibiyue", r.user().optString("yibiyue", "0"))));
        s.on("user/mymark", r -> {
            String u_id = r.user().getString("u_id");
            JSONArray mine = new JSONArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (int i = 0; i < s.list("credits").length(); i++) {
                JSONObject c = s.list("credits").getJSONObject(i);
                if (c.getString("u_id").equals(u_id)) {
                    mine.put(c);
                    sum = sum.add(new BigDecimal(c.getString("xuefen")));
                }
            }
            if (mine.length() == 0) {
                throw new StubServer.Fail("1105", "暂无学分");
            }
            return StubServer.ok(mine).put("sum", sum.toPlainString());
        });
    }

    private static JSONObject product(StubServer s, String b_id) throws Exception {
        return s.need("market_products", "b_id", b_id, "该保险不存在");
    }

    /** The app's rule (Utils.IsIDCard, StringUtil.idno): 15 digits, or 18 whose last is the check digit. */
    private static boolean idCard(String id) {
        boolean eighteen = id.matches("\\d{17}[\\dXx]");
        int sum = 0;
        for (int i = 0; eighteen && i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11); // weights 7, 9, 10, 5, ... 2
        }
        return id.matches("\\d{15}") || eighteen && "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }


    /** A new unpaid order; payway "1" Alipay (sign is its order string), "2" WeChat. */
    private static JSONObject order(StubServer s, JSONObject user, String kind, String price, String payway, String subject) throws Exception {
        if (!payway.equals("1") && !payway.equals("2")) {
            throw new StubServer.Fail("1105", "请选择支付方式");
        }
        String no = s.newId(kind.equals("policy") ? "bx" : "cz");
        String info = "out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&total_fee=\"" + price
                + "\"&notify_url=\"/index.php/pay/notify\"";
        JSONObject order = new JSONObject().put("out_trade_no", no).put("u_id", user.get("u_id")).put("kind", kind)
                .put("price", price).put("payway", payway).put("paid", false)
                .put("addtime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("sign", info + "&sign=\"" + md5(info) + "\"");
        s.list("market_orders").put(order);
        return order;
    }

    /** WeChat's app-payment parameters for an unpaid order of this kind. */
    private static JSONObject prepay(StubServer s, String no, String kind) throws Exception {
        JSONObject o = s.find("market_orders", "out_trade_no", no);
        if (o == null || !o.getString("kind").equals(kind) || o.optBoolean("paid") || !o.getString("payway").equals("2")) {
            throw new StubServer.Fail("1105", "订单不存在或已支付");
        }
        // The request carries a fixed appid and partnerid, and its sign is the lower-case MD5 of
        // this object's JSON text. WeChat's own app-payment request differs in two ways: it also
        // carries package "Sign=WXPay", and it is signed over its key=value pairs, sorted by key
        // and joined with the merchant key, as an upper-case MD5.
        JSONObject req = new JSONObject().put("appid", "wx_stand_in").put("partnerid", "stand_in").put("prepayid", "wx" + no)
                .put("noncestr", s.randomDigits(16)).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return req.put("sign", md5(req.toString()));
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }
}
