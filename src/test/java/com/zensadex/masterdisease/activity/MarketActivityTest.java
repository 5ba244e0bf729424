/*
 * Covers the insurance mall. This includes the category tabs with a paged product list, and a
 * product's details with its terms, plans and consultation. It also covers the purchase form, the
 * pay-method choice, the payment result, and the refusals shown for empty data and bad input.
 * gatewayNotice posts an order number to the server's notify endpoint so that a paid order appears
 * in the cost list. PayTask's paid switch is turned on by one test, and the @After method switches
 * it off after every test. details opens a product screen and waits for its loader to hide, while
 * dialogText returns the latest dialog's message or null.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;

public class MarketActivityTest extends AppRunner {

    /** The payment gateway's notice to the server that the latest order was paid. */
    static void gatewayNotice() throws Exception {
        JSONArray orders = server.list("market_orders");
        // The newest order is the last element of the server's market_orders list.
        gatewayNotice(orders.getJSONObject(orders.length() - 1).getString("out_trade_no"));
    }

    /** The payment gateway's notice to the server that this order was paid. */
    static void gatewayNotice(String out_trade_no) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/index.php/pay/notify").openConnection();
        c.setDoOutput(true);
        // The body is the single form field out_trade_no, and the stream is closed before the
        // response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + out_trade_no).getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter reads the whole response as one token, which must contain the quoted
        // code "1000".
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"1000\""));
    }

    private static MarketDetailsActivity details(String b_id) throws Exception {
        MarketDetailsActivity d = start(MarketDetailsActivity.class, new Intent().putExtra("b_id", b_id));
        waitUntil(() -> d.findViewById(R.id.loading).getVisibility() == View.GONE);
        return d;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is null when there is no dialog or the dialog has no android.R.id.message
        // view.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @After
    public void unpaid() {
        PayTask.setPaidForTests(false);
    }

    @Test
    public void mallShowsATabPerCategoryPagedAndOpensAProduct() throws Exception {
        HomepageActivity home = start(HomepageActivity.class, signIn("13800000001"));
        click(home, R.id.itemImage8);
        MarketActivity market = start(MarketActivity.class, started(home));
        waitUntil(() -> market.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("意外险", ((ViewPager) market.findViewById(R.id.mViewPager)).getAdapter().getPageTitle(1));
        // Page 0's fragment is found by the tag that a fragment pager adapter gives by default,
        // "android:switcher:" plus the pager id plus ":0".
        View page = market.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0").getView();
        ListView list = page.findViewById(R.id.list_market);
        // The first page holds ten products, and load-more adds one more for 11.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        ((XRefreshView) page.findViewById(R.id.custom_view)).notifyLoadMore();
        waitUntil(() -> list.getAdapter().getCount() == 11);
        list.performItemClick(null, 0, 0);
        Intent details = started(market);
        assertEquals(MarketDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 0 opens product 1101.
        assertEquals("1101", details.getStringExtra("b_id"));
        // every product listed opens with a plan at its row's price, its cover and its clauses
        for (int i = 1; i < 11; i++) {
            String from = text(list.getAdapter().getView(i, null, list), R.id.price);
            list.performItemClick(null, i, i);
            MarketDetailsActivity d = start(MarketDetailsActivity.class, started(market));
            waitUntil(() -> d.findViewById(R.id.loading).getVisibility() == View.GONE);
            // The row price ends in 起 and the details price ends in 元, so a row reading "¥199起"
            // must open a details price of "¥199元".
            assertEquals(from.replace("起", "元"), text(d, R.id.price));
            assertTrue(d.findViewById(R.id.btn_toubao).isEnabled());
            assertFalse(text(d, R.id.tv_baozhangfanwei).isEmpty());
            click(d, R.id.baoxiantiaokuan);
            assertTrue(text(start(MarketDealActivity.class, started(d)), R.id.tiaokuan).startsWith("第一条"));
        }
    }

    @Test
    public void detailsSwitchTermsAndPlansConsultAndShowTheirPages() throws Exception {
        signIn("13800000001");
        MarketDetailsActivity d = details("1101");
        assertEquals("住院医疗费用、重大疾病一次性给付", text(d, R.id.tv_baozhangfanwei));
        assertEquals("¥199元", text(d, R.id.price));
        ((GridView) d.findViewById(R.id.limitTime)).performItemClick(null, 1, 1);
        assertEquals("¥120元", text(d, R.id.price));
        ((GridView) d.findViewById(R.id.limitTime)).performItemClick(null, 0, 0);
        click(d, R.id.fangan);
        Intent pick = started(d);
        MarketFanganActivity fangan = start(MarketFanganActivity.class, pick);
        ((ListView) fangan.findViewById(R.id.list_fangan)).performItemClick(null, 1, 1);
        // The plan screen's result is passed back by hand to the details screen. Plan 1 sets the
        // price to ¥299 and the plan name to 升级版.
        shadowOf(d).receiveResult(pick, shadowOf(fangan).getResultCode(), shadowOf(fangan).getResultIntent());
        assertEquals("¥299元", text(d, R.id.price));
        assertEquals("升级版", text(d, R.id.plan_num));

        click(d, R.id.zixun);
        MarketZixunActivity zixun = start(MarketZixunActivity.class, started(d));
        type(zixun, R.id.title, "保障范围");
        type(zixun, R.id.content, "门诊费用能报销吗");
        type(zixun, R.id.contact, "13800000001");
        click(zixun, R.id.button_send);
        waitToast("提交成功");
        // The consultation is stored as the first market_zixun record.
        assertEquals("门诊费用能报销吗", server.list("market_zixun").getJSONObject(0).get("content"));

        click(d, R.id.toubaoxuzhi);
        assertEquals("投保人须如实告知被保人健康状况", text(start(MarketKnowActivity.class, started(d)), R.id.xuzhi));
        click(d, R.id.baoxiantiaokuan);
        assertTrue(text(start(MarketDealActivity.class, started(d)), R.id.tiaokuan).startsWith("第一条"));
        click(d, R.id.lipeizixun);
        // The claims button shows a dialog with the claims phone number as its message.
        assertEquals("400-800-1101", dialogText());
    }

    @Test
    public void buyingRefusesUnpaidAndListsThePolicyOncePaid() throws Exception {
        signIn("13800000001");
        MarketDetailsActivity d = details("1101");
        click(d, R.id.btn_toubao);
        MarketHealthKnowActivity health = start(MarketHealthKnowActivity.class, started(d));
        click(health, R.id.btn_pass);
        MarketCompleteInfoActivity form = start(MarketCompleteInfoActivity.class, started(health));
        // The cover start the form shows is the day after today.
        waitUntil(() -> text(form, R.id.et_choosetime_start).equals("自 " + LocalDate.now().plusDays(1) + " 起"));
        type(form, R.id.et_phone, "13800000001");
        click(form, R.id.btn_getcode);
        waitToast("验证码已发送");
        // The code button stays disabled after a code is sent.
        assertFalse(form.findViewById(R.id.btn_getcode).isEnabled());
        type(form, R.id.et_code, server.smsCodes.get("13800000001/3"));
        type(form, R.id.et_name, "张医生");
        type(form, R.id.et_idcard, "110101201001010023");
        type(form, R.id.et_email, "zhang@example.com");
        ((CheckBox) form.findViewById(R.id.cb_same)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        click(form, R.id.btn_pay);

        MarketChoosePayActivity pay = start(MarketChoosePayActivity.class, started(form));
        click(pay, R.id.btn_confirm);
        waitToast("请选择支付方式");
        click(pay, R.id.alipay);
        click(pay, R.id.btn_confirm);
        // With no payment app present, Alipay reports this in a dialog and WeChat Pay in a toast.
        waitUntil(() -> "请安装支付宝客户端".equals(dialogText()));
        click(pay, R.id.wechatpay);
        click(pay, R.id.btn_confirm);
        waitToast("请安装微信客户端");
        // With the paid switch on, Alipay succeeds, and the result screen shows the product name
        // and the ¥199 paid.
        PayTask.setPaidForTests(true);
        click(pay, R.id.alipay);
        click(pay, R.id.btn_confirm);
        MarketPayResultActivity result = start(MarketPayResultActivity.class, started(pay));
        assertEquals("全家健康保障", text(result, R.id.name_baoxian));
        assertEquals("¥199", text(result, R.id.pay_money));
        // The gateway notice marks the order paid before the cost list is opened, and the list
        // must then show one policy.
        gatewayNotice();
        click(result, R.id.btn_confirm);
        MyCostActivity cost = start(MyCostActivity.class, started(result));
        ListView list = cost.findViewById(R.id.list_my_cost);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void emptyCategoriesFieldsAndPlansSaySo() throws Exception {
        // With no categories the mall shows a toast and hides its loader. Product 1201 gets empty
        // notice and clause fields, and 1102 loses b_detail.
        server.db.put("market_kinds", new JSONArray());
        server.find("market_products", "b_id", "1201").put("b_toubaoxuzhi", "").put("b_baoxiantiaokuan", "");
        server.find("market_products", "b_id", "1102").remove("b_detail");
        MarketActivity market = start(MarketActivity.class, new Intent());
        waitToast("暂无数据");
        assertEquals(View.GONE, market.findViewById(R.id.loading).getVisibility());

        MarketDetailsActivity d = details("1201");
        click(d, R.id.toubaoxuzhi);
        assertEquals("该保险暂无投保须知", toast());
        click(d, R.id.baoxiantiaokuan);
        assertEquals("该保险暂无保险条款", toast());
        click(d, R.id.lipeizixun);
        assertEquals("该保险暂无理赔咨询电话", toast());
        // Even with empty notices, buying 1201 goes straight to the purchase form rather than the
        // health notice.
        click(d, R.id.btn_toubao);
        assertEquals(MarketCompleteInfoActivity.class.getName(), started(d).getComponent().getClassName());

        MarketDetailsActivity noPlans = details("1102");
        click(noPlans, R.id.fangan);
        assertEquals("该保险暂无方案列表", toast());
        // Without a plan list, the buy button is disabled.
        assertFalse(noPlans.findViewById(R.id.btn_toubao).isEnabled());
    }

    @Test
    public void formChecksRunInOrderThenTheServerChecksCodeAndInsured() throws Exception {
        signIn("13800001101");
        // The form opens directly with product, term, plan and price extras.
        MarketCompleteInfoActivity form = start(MarketCompleteInfoActivity.class, new Intent().putExtra("b_id", "1201")
                .putExtra("limit_time", "1").putExtra("fangan_id", "31").putExtra("price_baoxian", "59"));
        // With the phone still empty, the code request is refused.
        click(form, R.id.btn_getcode);
        waitToast("请填写正确的手机号码");
        Object[][] steps = {{"请输入投保人姓名", R.id.et_name, "王医生"}, {"请输入投保人身份证号码", R.id.et_idcard, "123"},
                {"请输入投保人手机号", R.id.et_phone, "13800001101"}, {"请输入验证码", R.id.et_code, "wrong"},
                {"请输入被保人姓名", R.id.et_beibaoname, "王医生"}, {"请输入被保人身份证号码", R.id.et_beibaoidcard, "110101198001010010"},
                {"请阅读保险条款", R.id.cb_agree, null}, {"请输入正确的身份证号码", R.id.et_idcard, "110101198001010010"},
                {"请输入邮箱", R.id.et_email, "wang"}, {"请输入正确的邮箱", R.id.et_email, "wang@example.com"}};
        // Each step presses pay, expects the toast for the first field still wrong, then fixes
        // that field, where a null value means ticking the checkbox. The id card "123" passes the
        // empty check and only fails its format check after cb_agree, so the empty-field checks
        // all run before the format checks.
        for (Object[] step : steps) {
            click(form, R.id.btn_pay);
            waitToast((String) step[0]);
            if (step[2] == null) {
                ((CheckBox) form.findViewById((int) step[1])).setChecked(true);
            } else {
                type(form, (int) step[1], (String) step[2]);
            }
        }
        // Every local check now passes, and the server rejects the typed code.
        click(form, R.id.btn_pay);
        waitToast("验证码错误, 请重新获取");
        click(form, R.id.btn_getcode);
        waitToast("验证码已发送");
        type(form, R.id.et_code, server.smsCodes.get("13800001101/3"));
        // With a fresh code, an insured id differing in its last digit is refused. The matching id
        // then reaches the already-insured refusal.
        type(form, R.id.et_beibaoidcard, "110101198001010011");
        click(form, R.id.btn_pay);
        waitToast("被保人身份证号码不正确");
        type(form, R.id.et_beibaoidcard, "110101198001010010");
        click(form, R.id.btn_pay);
        waitToast("该被保人已投保此保险");
    }

    @Test
    public void consultHealthGateAndPayWayRefuse() throws Exception {
        MarketZixunActivity zixun = start(MarketZixunActivity.class, new Intent().putExtra("b_id", "1101"));
        String[][] steps = {{"请填写主题", "" + R.id.title}, {"请填写内容", "" + R.id.content}, {"请填写联系方式", "" + R.id.contact}};
        // Each empty field is refused in the order title, content, contact. The ids are stored as
        // strings and parsed back.
        for (String[] step : steps) {
            click(zixun, R.id.button_send);
            waitToast(step[0]);
            type(zixun, Integer.parseInt(step[1]), "x");
        }
        MarketHealthKnowActivity health = start(MarketHealthKnowActivity.class, new Intent().putExtra("b_jiankangxuzhi", "须知"));
        // Failing the health notice shows a refusal and closes the screen.
        click(health, R.id.btn_unpass);
        assertEquals("被保人不满足购买此保险的健康需求, 暂无法购买", toast());
        assertTrue(health.isFinishing());
        MarketChoosePayActivity pay = start(MarketChoosePayActivity.class, new Intent());
        // Two clicks tick and then untick Alipay, so no method is chosen and confirm is refused.
        click(pay, R.id.cb_alipay);
        click(pay, R.id.cb_alipay);
        click(pay, R.id.btn_confirm);
        assertEquals("请选择支付方式", toast());
    }
}
