/*
 * Runs the one-store confirm screen on two cart lines. It checks the shown phone, store and total,
 * then that a malformed phone is refused without starting anything. A valid phone creates the
 * order on the server and opens payment.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvoza.model.Order;
import com.dalvoza.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

/** Job: confirm the cart lines of one store and create the order (HSYOrderConfirmACT). */
public class OrderConfirmTest extends OrderJobTest {

	@Test
	public void confirmCreatesOrderAndOpensPayment() throws Exception {
		Intent start = HSYOrderConfirmACT.createIntent(app, goods(101, 6.5, 2, 108, 4.5, 1));
		HSYOrderConfirmACT act = Robolectric.buildActivity(HSYOrderConfirmACT.class, start).setup().get();
		assertEquals(phone, text(act, R.id.tv_confirm_order_phone));
		assertEquals("人民广场店", text(act, R.id.item_shop_cart_group_name_zh));
		assertEquals(" ￥17.50", text(act, R.id.total_price_tv));

		EditText phoneView = (EditText) act.findViewById(R.id.tv_confirm_order_phone);
		phoneView.setText("1380000");
		act.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		// A seven-digit number is refused by a toast, and nothing is started.
		assertEquals("请填入正确的手机号码", toast());
		assertNull(shadowOf(act).getNextStartedActivity());

		phoneView.setText("13912345678");
		act.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		Intent pay = started(act, WXPayEntryActivity.class);
		// Once the order exists, the confirm screen sets RESULT_OK and finishes; the order goes to
		// payment in the data extra.
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
		Order order = (Order) pay.getSerializableExtra("data");
		JsonObject kept = server.order(order.getId());
		assertEquals("13912345678", kept.get("phone").getAsString());
		assertEquals("checkout_checkout", kept.get("status").getAsString());
		assertEquals(2, kept.getAsJsonArray("line_items").size());

		WXPayEntryActivity payAct = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
		assertTrue(text(payAct, R.id.tv_orderno).endsWith(order.getId()));
		assertTrue(text(payAct, R.id.tv_orderamount).endsWith("￥17.50"));
	}
}
