/*
 * Walks recharge validation on the wallet screen and on the recharge centre, then a paid WeChat
 * recharge that raises the balance. Each recharge click is checked against a fixed order: amount
 * first, then payment method, then the payment client. The WeChat switches in WXAPIFactory are
 * process-wide test flags, so they are reset after every test.
 */
package com.zensadex.masterdisease.activity;

import static com.zensadex.masterdisease.activity.MarketActivityTest.gatewayNotice;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;

public class MyPurseActivityTest extends AppRunner {

    /**
     * Runs after each test so the installed and paid flags set by the WeChat test do not carry
     * into the next one.
     */
    @After
    public void noWeChat() {
        WXAPIFactory.setWXAppInstalledForTests(false);
        WXAPIFactory.setPaidForTests(false);
    }

    @Test
    public void walletRechargeStaysUnpaidAndExchangeShowsTheBalance() throws Exception {
        HomepageActivity home = start(HomepageActivity.class, signIn("13800001101"));
        click(home, R.id.layout_personal_purse);
        MyPurseActivity purse = start(MyPurseActivity.class, started(home));
        // The account starts with a zero balance, and the gate waits for it to load.
        waitUntil(() -> "0".equals(text(purse, R.id.purse_rest)));
        // Each click fails on the next missing piece: first the empty amount, then no method, then
        // no Alipay client, then no WeChat client.
        click(purse, R.id.recharge);
        waitToast("请输入充值金额");
        type(purse, R.id.money, "50");
        click(purse, R.id.recharge);
        waitToast("请选择支付方式");
        click(purse, R.id.rb_zhifubao);
        click(purse, R.id.recharge);
        waitToast("请安装支付宝客户端");
        click(purse, R.id.rb_wechat);
        click(purse, R.id.recharge);
        waitToast("请安装微信客户端");

        click(purse, R.id.btn_recharge);
        RechargeActivity recharge = start(RechargeActivity.class, started(purse));
        // The recharge centre checks in the same order but with its own messages. Alipay here ends
        // in a payment-failed toast instead of an install prompt.
        click(recharge, R.id.recharge);
        waitToast("请输入金额！");
        type(recharge, R.id.money, "30");
        click(recharge, R.id.recharge);
        waitToast("请选择支付方式！");
        click(recharge, R.id.rb_zhifubao);
        click(recharge, R.id.recharge);
        waitToast("支付失败");

        click(purse, R.id.btn_exchange);
        ExchangeActivity exchange = start(ExchangeActivity.class, started(purse));
        // The exchange screen shows the same zero balance.
        waitUntil(() -> "0".equals(text(exchange, R.id.purse_rest)));
    }

    @Test
    public void paidWeChatRechargeFromTheRechargeCentreEndsOnTheRechargeResult() throws Exception {
        signIn("13800001101");
        // left over from an earlier insurance purchase
        DataHelper.getInstance(MasterDiseaseApplication.app).putString("symbol_pay", "baoxianshangcheng");
        // With WeChat flagged as installed and paying, the recharge starts WXPayEntryActivity,
        // which must show success even though symbol_pay is left naming the insurance flow.
        WXAPIFactory.setWXAppInstalledForTests(true);
        WXAPIFactory.setPaidForTests(true);
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        type(recharge, R.id.money, "30");
        click(recharge, R.id.rb_wechat);
        click(recharge, R.id.recharge);
        WXPayEntryActivity result = start(WXPayEntryActivity.class, started(recharge));
        assertEquals("支付成功", text(result, R.id.result));
        // The gateway notice from MarketActivityTest is sent before the wallet is opened. After
        // it, the balance reads 30, the amount that was recharged.
        gatewayNotice();
        MyPurseActivity purse = start(MyPurseActivity.class, new Intent());
        waitUntil(() -> "30".equals(text(purse, R.id.purse_rest)));
    }
}
