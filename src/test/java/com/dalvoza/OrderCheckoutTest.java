/*
 * Drives the older checkout from a fresh order to payment. The test presses submit to see each
 * missing piece reported in turn, opens each sub-screen with open, fills it, and answers with
 * back, which returns the sub-screen's result code and intent to the checkout screen. Afterwards
 * it checks the order the server stored, the charged total on the result and detail screens, and
 * that the result screen's button starts WXPayEntryActivity.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dalvoza.activity.AddressCreateActivity;
import com.dalvoza.activity.CouponTicketActivity;
import com.dalvoza.activity.FaPiaoInfoActivity;
import com.dalvoza.activity.OrderCreateActivity02;
import com.dalvoza.activity.OrderCreateResultActivity;
import com.dalvoza.activity.OrderDetailActivity;
import com.dalvoza.activity.PeiSongTypeActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Order;
import com.dalvoza.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

/** Job: the older checkout (OrderCreateActivity02 and its address, shipping, invoice and coupon screens). */
public class OrderCheckoutTest extends OrderJobTest {

	@Test
	public void checkoutWithAddressShippingInvoiceCoupon() throws Exception {
		Order order = newOrder();
		// This is the goods total before shipping or coupon; every later expected total is built
		// from it.
		float goods = order.getOrderTotalPrice();
		final OrderCreateActivity02 act = Robolectric.buildActivity(OrderCreateActivity02.class,
				OrderCreateActivity02.createIntent(app, order, null)).setup().get();
		assertEquals("人民广场店", text(act, R.id.act_order_create_store_info_zh));
		assertEquals("合计：￥" + Configs.MONY_FORMAT.format(goods), text(act, R.id.act_order_create_total_price));
		act.findViewById(R.id.act_order_create_btn_submit).performClick();
		// Submit checks the address first; once an address is set, the next submit reports the
		// missing shipping type.
		assertTrue(toast().startsWith("请填写收货人地址!"));

		Activity sub = open(act, R.id.act_order_create_address_edit, AddressCreateActivity.class);
		assertEquals("新疆维吾尔自治区乌鲁木齐市天山区", text(sub, R.id.act_address_create_area_zh));
		// The name is emptied and the phone is too short. The first submit reports the name and,
		// after a name is typed, the second reports the phone, so the name is checked before the
		// phone.
		type(sub, R.id.act_address_create_username, "");
		type(sub, R.id.act_address_create_phone_number, "1391234");
		type(sub, R.id.act_address_create_address_detail, "解放南路1号");
		sub.findViewById(R.id.act_address_create_btn_submit).performClick();
		assertTrue(toast().startsWith("请输入收货人姓名"));
		type(sub, R.id.act_address_create_username, "张三");
		sub.findViewById(R.id.act_address_create_btn_submit).performClick();
		assertTrue(toast().startsWith("请输入手机号"));
		type(sub, R.id.act_address_create_phone_number, "13912345678");
		// The sub-screen finishes only once all three fields pass, and back asserts that.
		back(act, sub, R.id.act_address_create_btn_submit);
		assertEquals("张三 13912345678 解放南路1号", text(act, R.id.act_order_create_address_xj));
		// Reopening the screen shows the saved name, so the address screen is filled from the
		// checkout's current address.
		sub = open(act, R.id.act_order_create_address_edit, AddressCreateActivity.class);
		assertEquals("张三", text(sub, R.id.act_address_create_username));

		act.findViewById(R.id.act_order_create_btn_submit).performClick();
		assertEquals("请选择配送方式!", toast());
		sub = open(act, R.id.act_order_create_pie_song_edit, PeiSongTypeActivity.class);
		final ListView types = (ListView) sub.findViewById(R.id.act_pei_song_type_lv);
		waitFor("shipping types", new Callable<Boolean>() {
			public Boolean call() {
				return types.getAdapter().getCount() == 2;
			}
		});
		// Position 1 is the second of the two shipping types. The click finishes the sub-screen by
		// itself, hence the submit argument of 0 in back.
		types.performItemClick(null, 1, 1);
		back(act, sub, 0);
		assertEquals("同城配送", text(act, R.id.act_order_create_song_huo_type_xj));
		// This shipping type adds 10, so the total is goods + 10.
		assertEquals("合计：￥" + Configs.MONY_FORMAT.format(goods + 10), text(act, R.id.act_order_create_total_price));

		sub = open(act, R.id.act_order_create_fa_piao_edit, FaPiaoInfoActivity.class);
		((RadioGroup) sub.findViewById(R.id.act_fa_piao_radio_group_Open)).check(R.id.act_fa_piao_rb_open_yes);
		type(sub, R.id.act_fa_piao_header_info, "张三");
		back(act, sub, R.id.act_fa_piao_btn_submit);
		// then none: that invoice goes, and the screen opens on "no" again
		sub = open(act, R.id.act_order_create_fa_piao_edit, FaPiaoInfoActivity.class);
		((RadioGroup) sub.findViewById(R.id.act_fa_piao_radio_group_Open)).check(R.id.act_fa_piao_rb_open_no);
		back(act, sub, R.id.act_fa_piao_btn_submit);
		assertEquals("不开发票", text(act, R.id.act_order_create_ticket_zh));
		sub = open(act, R.id.act_order_create_fa_piao_edit, FaPiaoInfoActivity.class);
		// The radio group is restored from the checkout's current invoice choice, which is now
		// none.
		assertEquals(R.id.act_fa_piao_rb_open_no, ((RadioGroup) sub.findViewById(R.id.act_fa_piao_radio_group_Open)).getCheckedRadioButtonId());
		((RadioGroup) sub.findViewById(R.id.act_fa_piao_radio_group_Open)).check(R.id.act_fa_piao_rb_open_yes);
		((RadioGroup) sub.findViewById(R.id.act_fa_piao_radio_group)).check(R.id.act_fa_piao_rb_gong_si);
		// A company invoice with no header is refused by a toast, and the screen stays open for
		// typing.
		sub.findViewById(R.id.act_fa_piao_btn_submit).performClick();
		assertEquals("请输入发票抬头!", toast());
		type(sub, R.id.act_fa_piao_header_info, "面包坊公司");
		back(act, sub, R.id.act_fa_piao_btn_submit);
		assertEquals("公司 شىركەت", text(act, R.id.act_order_create_ticket_zh));
		assertEquals("面包坊公司", text(act, R.id.act_order_create_ticket_xj));

		sub = open(act, R.id.act_order_create_coupon_ticket_edit, CouponTicketActivity.class);
		type(sub, R.id.act_coupon_ticket_code, "BAKE5");
		back(act, sub, R.id.act_coupon_ticket_btn_submit);
		assertEquals("优惠码：BAKE5", text(act, R.id.act_order_create_discount_code_zh));
		// The coupon's prices come from the server after the result is handed back, so the total
		// is read only once the price list holds four rows.
		waitFor("coupon prices", new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) act.findViewById(R.id.priceComponentsList)).getAdapter().getCount() == 4;
			}
		});
		// Worked total: goods + 10 for shipping - 5 for the coupon = goods + 5.
		assertEquals("合计：￥" + Configs.MONY_FORMAT.format(goods + 5), text(act, R.id.act_order_create_total_price));

		act.findViewById(R.id.act_order_create_btn_submit).performClick();
		// This consumes the start of the result screen; its intent is used below to build that
		// screen.
		Intent result = started(act, OrderCreateResultActivity.class);
		// The stored JSON shows that the address, invoice and shipping choices reached the server.
		JsonObject kept = server.order(order.getId());
		assertEquals("checkout_review", kept.get("status").getAsString());
		assertEquals("张三", kept.getAsJsonObject("shipping_address").get("name").getAsString());
		assertEquals("面包坊公司", kept.getAsJsonObject("invoice").get("title").getAsString());
		assertEquals("同城配送", kept.get("shipping_information").getAsString());

		// 应付金额 and 合计 add up the line items, the coupon's among them: what is charged
		String charged = Configs.MONY_FORMAT.format(goods + 5);
		// fetch re-reads the order, so the server's own total is compared with what the checkout
		// showed.
		assertEquals(charged, Configs.MONY_FORMAT.format(fetch(order).getOrderTotalPrice()));
		Activity done = Robolectric.buildActivity(OrderCreateResultActivity.class, result).setup().get();
		assertEquals(order.getId(), text(done, R.id.orderNo));
		assertEquals("￥" + charged, text(done, R.id.total_price));
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				OrderDetailActivity.createIntent(app, fetch(order))).setup().get();
		assertEquals("合计：￥" + charged, text(detail, R.id.act_order_create_total_price));
		done.findViewById(R.id.btn_submit).performClick();
		started(done, WXPayEntryActivity.class);
	}

	/** Taps the row and builds the sub-screen it starts for a result. */
	static Activity open(Activity act, int row, Class<? extends Activity> screen) {
		act.findViewById(row).performClick();
		// The row starts its sub-screen for a result, and that intent is taken from the for-result
		// record.
		Intent it = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), it.getComponent().getClassName());
		// This also drops the plain record of the same start, so a later started call waits for a
		// new one instead of seeing this sub-screen.
		shadowOf(act).getNextStartedActivity();
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/** Taps the sub-screen's submit button (0: already done) and hands its result back to the checkout screen. */
	static void back(Activity act, Activity sub, int submit) {
		if (submit != 0) {
			sub.findViewById(submit).performClick();
		}
		// A sub-screen that refused its input would still be open, and this assertion would fail.
		assertTrue(sub.isFinishing());
		// This builds a new intent with the sub-screen's class as its component. Robolectric uses
		// it to look up the request code of the checkout's earlier start, and then passes the
		// result code and data to the checkout's onActivityResult.
		Intent request = new Intent(act, sub.getClass());
		shadowOf(act).receiveResult(request, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
	}
}
