/*
 * Exercises the payment screen on fresh orders. Alipay and WeChat outcomes follow the static paid
 * flags of PayTask and WXAPIFactory, which OrderJobTest clears after each test: unset, a payment
 * fails with a toast; set, it leads to OrderPayOKACT. WeChat answers by starting
 * WXPayEntryActivity again, and the test delivers that start through the controller's newIntent.
 * The last test runs the pay-info tasks side by side and compares their results.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Order;
import com.dalvoza.model.PayOrderInfo;
import com.dalvoza.task.CommercePayTask;
import com.dalvoza.task.GetPayIdTask;
import com.dalvoza.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Jobs: pay an order (WXPayEntryActivity) with Alipay or WeChat, then OrderPayOKACT; the UnionPay / CITIC pay info
 * (nothing in the app starts that path, so the test starts at its tasks).
 */
public class OrderPayTest extends OrderJobTest {

	@Test
	public void alipayFailsUnpaidThenPaidOpensPayOk() throws Exception {
		Order order = newOrder();
		// An open detail screen lets the test check that a successful payment finishes it too.
		HSYOrderDetailACT detailAct = Robolectric.buildActivity(HSYOrderDetailACT.class,
				HSYOrderDetailACT.createIntent(app, order)).setup().get();
		WXPayEntryActivity act = Robolectric.buildActivity(WXPayEntryActivity.class,
				WXPayEntryActivity.createIntent(app, order)).setup().get();
		// The flag is unset, so the payment fails, and the progress dialog must be closed
		// afterwards.
		act.findViewById(R.id.btn).performClick();
		waitToast("支付失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		PayTask.setPaid(true);
		act.findViewById(R.id.btn).performClick();
		// Success starts the OK screen and finishes both the payment screen and the detail screen.
		Intent ok = started(act, OrderPayOKACT.class);
		assertTrue(act.isFinishing());
		assertTrue(detailAct.isFinishing());

		OrderPayOKACT okAct = Robolectric.buildActivity(OrderPayOKACT.class, ok).setup().get();
		// The amount is the order total in the shared money format.
		assertEquals("实付：￥" + Configs.MONY_FORMAT.format(order.getOrderTotalPrice()), text(okAct, R.id.tv_amount));
		okAct.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		Intent detail = started(okAct, HSYOrderDetailACT.class);
		assertEquals(order.getId(), ((Order) detail.getSerializableExtra("data")).getId());

		// A new OK screen is built from the same intent to press its continue button.
		okAct = Robolectric.buildActivity(OrderPayOKACT.class, ok).setup().get();
		okAct.findViewById(R.id.fg_shop_cart_btn_contine).performClick();
		Intent main = started(okAct, MainActivity.class);
		assertEquals("TABINDEX#0", main.getAction());
	}

	@Test
	public void wechatAnswersThroughOnNewIntent() throws Exception {
		Order order = newOrder();
		ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class,
				WXPayEntryActivity.createIntent(app, order)).setup();
		WXPayEntryActivity act = c.get();
		// Selects WeChat before paying.
		act.findViewById(R.id.ll_weixin).performClick();
		act.findViewById(R.id.btn).performClick();
		// WeChat's answer comes as a new start of the payment screen, and c.newIntent hands it to
		// the same instance.
		Intent answer = started(act, WXPayEntryActivity.class);
		c.newIntent(answer);
		assertEquals("支付失败", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		WXAPIFactory.setPaid(true);
		act.findViewById(R.id.btn).performClick();
		// With the flag set, the answer delivered the same way leads to OrderPayOKACT.
		c.newIntent(started(act, WXPayEntryActivity.class));
		started(act, OrderPayOKACT.class);
	}

	@Test
	public void citicAndUnionPayInfo() throws Exception {
		Order order = newOrder();
		WXPayEntryActivity act = Robolectric.buildActivity(WXPayEntryActivity.class,
				WXPayEntryActivity.createIntent(app, order)).setup().get();
		// There is one slot per task, and each onSuccess fills its own, so the wait ends when all
		// three are set, whatever order they finish in.
		final PayOrderInfo[] info = new PayOrderInfo[3];
		new GetPayIdTask(act, order.getId(), "unionpaymobile|commerce_payment_unionpaymobile") {
			@Override
			protected void onSuccess(PayOrderInfo i) {
				info[0] = i;
			}
		}.execute();
		new GetPayIdTask(act, order.getId(), "eciticpay|commerce_payment_eciticpay") {
			@Override
			protected void onSuccess(PayOrderInfo i) {
				info[1] = i;
			}
		}.execute();
		new CommercePayTask(act, order.getId()) {
			@Override
			protected void onSuccess(PayOrderInfo i) {
				info[2] = i;
			}
		}.execute();
		waitFor("pay info", new Callable<Boolean>() {
			public Boolean call() {
				return info[0] != null && info[1] != null && info[2] != null;
			}
		});
		assertEquals(order.getId(), info[0].orderNo);
		// For UnionPay the merid is the sales order number without its first two characters.
		assertEquals(order.getSalesOrderNo().substring(2), info[0].merid);
		// Both CITIC paths, through GetPayIdTask and CommercePayTask, must give the same merchant
		// fields and the order total in the money format.
		for (PayOrderInfo citic : new PayOrderInfo[] { info[1], info[2] }) {
			assertEquals(order.getId(), citic.orderNo);
			assertEquals("302010000000001", citic.merid);
			assertEquals(Configs.MONY_FORMAT.format(order.getOrderTotalPrice()), citic.orderAmt);
			assertEquals("面包坊", citic.merShortNm);
		}
	}
}
