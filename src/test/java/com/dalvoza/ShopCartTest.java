/*
 * Drives MainActivity's cart tab against the cart database. put writes rows through
 * ShoppingCartDBUtils, using stores found by store and commodities from ShopDetailTest.commodity.
 * cartTab opens the tab, and views finds the visible rows after draining the main looper. Each
 * test then clicks those views and reads the result two ways: on screen (total, store names) and
 * in the database (goods). editCart covers quantity edits, choosing a store, deletion, and a
 * second variant of one commodity. checkOut covers the empty cart, the login gate, and an order
 * that clears only the paid store.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvoza.activity.MainActivity;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.db.pojo.ShoppingCart;
import com.dalvoza.db.utils.ShoppingCartDBUtils;
import com.dalvoza.http.DistrictService;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.District;
import com.dalvoza.model.Order;
import com.dalvoza.model.ProductAttribute;
import com.dalvoza.model.Store;
import com.dalvoza.wxapi.WXPayEntryActivity;

import roboguice.RoboGuice;

/** The cart tab: goods grouped by store, quantities, deletion, the selected store's total and its checkout. */
@Config(qualifiers = "h1200dp")
public class ShopCartTest extends JobTest {

	/**
	 * Walks every district the injected DistrictService returns and gives back the first store
	 * keyed by this id in that district's findTotalStores map. Returns null when no district holds
	 * the id.
	 */
	static Store store(String id) throws Exception {
		for (District d : RoboGuice.getInjector(app()).getInstance(DistrictService.class)
				.getDistricts()) {
			Store s = d.findTotalStores().get(id);
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	/** Puts goods in the cart as the detail screen does. */
	static void put(String storeId, String commodityId, int n) throws Exception {
		Store s = store(storeId);
		// The cart row carries only the store, while the goods row carries commodity, store and
		// quantity. Both go to addGoodsToShoppingCart together, so put("7", "117", 2) on an empty
		// store leaves goods("7") reading 117x2.
		ShoppingCart sc = new ShoppingCart();
		sc.setStoreInfo(s);
		GoodsInfo g = new GoodsInfo();
		g.setCommodity(ShopDetailTest.commodity(commodityId));
		g.setStore(s);
		g.countBuy = n;
		ShoppingCartDBUtils.addGoodsToShoppingCart(app(), sc, g);
	}

	/**
	 * Item 3 is the cart tab, in the order home, category, stores, cart, user that StartJobsTest
	 * checks. setup runs the whole lifecycle before the test reads any view.
	 */
	static MainActivity cartTab() {
		return Robolectric.buildActivity(MainActivity.class,
				MainActivity.createIntent(app(), 3)).setup().get();
	}

	/** The laid-out views with the id, in screen order. */
	static List<View> views(View v, int id) {
		// Draining the main looper first lets posted adapter changes reach the views. Each call
		// therefore sees the state left by the latest click or text change, which is why the tests
		// look views up again after every step.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> r = new ArrayList<View>();
		// isShown leaves out views that are hidden themselves or sit in a hidden parent, so an
		// index such as get(1) counts visible rows only.
		if (v.getId() == id && v.isShown()) {
			r.add(v);
		}
		// Pre-order walk: a parent comes before its children, and children come in index order,
		// which puts stacked rows in screen order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			r.addAll(views(((ViewGroup) v).getChildAt(i), id));
		}
		return r;
	}

	static String total(Activity a) {
		// Trimmed so only the formatted amount, such as ￥338.00, is compared.
		return text(a, R.id.total_price_tv).trim();
	}

	/** A store's goods in the cart database: commodity id → quantity. */
	static String goods(String storeId) {
		StringBuilder sb = new StringBuilder();
		List<GoodsInfo> l = ShoppingCartDBUtils.getGoodsInfos(app(), storeId);
		for (GoodsInfo g : l) {
			// Each row prints as commodity id, x, quantity, then a space. The final trim drops the
			// last space, so two rows give "117x3 113x1" and an empty store gives "".
			sb.append(g.commodityId).append('x').append(g.countBuy).append(' ');
		}
		return sb.toString().trim();
	}

	static void answerYes() {
		// Takes the most recent dialog, checks it is the delete confirmation, and presses its
		// positive button. The idle afterwards lets the deletion and list refresh run before the
		// caller reads the database or the views.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否从购物车里删除该商品？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editCart() throws Exception {
		// Store 7 (人民广场店) gets two goods and store 9 (友好路店) one, so the tab shows two groups with
		// store 7 first.
		put("7", "117", 2);
		put("7", "113", 1);
		put("9", "101", 3);
		MainActivity main = cartTab();
		List<View> names = views(main.getWindow().getDecorView(), R.id.item_shop_cart_group_name_zh);
		assertEquals("人民广场店", ((TextView) names.get(0)).getText());
		assertEquals("友好路店", ((TextView) names.get(1)).getText());
		// Only the first store is counted. One more 117 raises the total from 338 to 496, so 117
		// costs ￥158, and 2×158 + 1×22 for 113 = 338.
		assertEquals("￥338.00", total(main));

		// The first add button belongs to 117, the first visible row. Its quantity goes from 2 to
		// 3 and the total rises by one 117.
		views(main.getWindow().getDecorView(), R.id.tv_cart_add).get(0).performClick();
		assertEquals("117x3 113x1", goods("7"));
		assertEquals("￥496.00", total(main));
		((EditText) views(main.getWindow().getDecorView(), R.id.tv_cart_number).get(0)).setText("5");
		// Typing into the quantity field writes to the database with no button press.
		assertEquals("117x5 113x1", goods("7"));

		List<View> boxes = views(main.getWindow().getDecorView(), R.id.item_shop_cart_group_check_box);
		// Selecting store 9's box moves the total to its goods alone. 101×3 is ￥19.50, so one 101
		// costs ￥6.50.
		boxes.get(1).performClick();
		assertEquals("￥19.50", total(main));
		// Looked up again so the first box's check state is read from the views laid out after the
		// click; choosing one store unchecks the other.
		boxes = views(main.getWindow().getDecorView(), R.id.item_shop_cart_group_check_box);
		assertFalse(((android.widget.CheckBox) boxes.get(0)).isChecked());
		// Store 7 is selected again before its goods are deleted below.
		boxes.get(0).performClick();

		// minus to zero asks, then deletes the row
		views(main.getWindow().getDecorView(), R.id.tv_cart_reduce).get(1).performClick();
		// The reduce button on 113, which had quantity 1, would take it to zero, so it asks first.
		// The yes answer deletes the row and leaves only 117x5.
		answerYes();
		assertEquals("117x5", goods("7"));
		// a long press asks too; the store's group goes with its last goods
		((View) views(main.getWindow().getDecorView(), R.id.tv_cart_number).get(0).getParent().getParent()).performLongClick();
		// The row is reached two parents above its quantity field. Deleting 117, the store's last
		// goods, also removes store 7's cart row, so its group leaves the screen.
		answerYes();
		assertEquals("", goods("7"));
		assertNull(ShoppingCartDBUtils.queryShoppingCartByStoreId(main, "7"));
		assertEquals("友好路店", ((TextView) views(main.getWindow().getDecorView(), R.id.item_shop_cart_group_name_zh).get(0)).getText());
		assertEquals(View.GONE, main.findViewById(R.id.nothing_notice_layer).getVisibility()); // one store is no empty cart
		// With store 7 gone, the total shows store 9's goods, ￥19.50.
		assertEquals("￥19.50", total(main));

		main.findViewById(R.id.picking_goods_btn).performClick();
		// The picking-goods button moves the main pager to item 1, the category tab.
		assertEquals(1, ((ViewPager) main.findViewById(android.R.id.tabcontent)).getCurrentItem());

		// another variant of the same bread is a line of its own
		Commodity bread = ShopDetailTest.commodity("101");
		// The first product of 101 gets its own sku and spec, so it is a different variant from
		// the one put added.
		ProductAttribute big = bread.getProducts().get(0);
		big.sku = "SKU-101-L";
		big.spec = "大份";
		GoodsInfo g = new GoodsInfo();
		g.setCommodity(bread);
		g.setProduct(big);
		g.setStore(store("9"));
		g.countBuy = 1;
		// Store 9's existing cart row is read back from the database, so the new goods join that
		// store. The result "101x3 101x1" shows the two variants are kept as separate rows.
		ShoppingCartDBUtils.addGoodsToShoppingCart(app(), ShoppingCartDBUtils.queryShoppingCartByStoreId(app(), "9"), g);
		assertEquals("101x3 101x1", goods("9"));
	}

	@Test
	public void checkOut() throws Exception {
		// On an empty cart the pay button only shows a toast.
		cartTab().findViewById(R.id.fg_shop_cart_btn_pay).performClick(); // an empty cart has nothing to buy
		assertEquals("没有选择商品", toast());
		put("11", "105", 2);
		put("9", "104", 1);
		MainActivity main = cartTab();
		main.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Without a login, pay must not open the order confirmation. Any other screen it opens, or
		// none, is accepted.
		assertTrue(next == null || !HSYOrderConfirmACT.class.getName().equals(next.getComponent().getClassName()));

		logIn("13800000000", "123456");
		main.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		// After login the same button opens HSYOrderConfirmACT. The intent is kept so the result
		// can be handed back later.
		Intent confirm = started(main, HSYOrderConfirmACT.class);
		final HSYOrderConfirmACT c = Robolectric.buildActivity(HSYOrderConfirmACT.class, confirm).setup().get();
		// The confirmation opens on 苏州路店, store 11, the store put into the cart first.
		assertEquals("苏州路店", ((TextView) c.findViewById(R.id.item_shop_cart_group_name_zh)).getText());
		c.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		// Confirming from the confirmation screen's own pay button finishes it. The Order then
		// travels to WXPayEntryActivity in its data extra.
		waitFor("order", new Callable<Boolean>() {
			public Boolean call() {
				return c.isFinishing();
			}
		});
		Order order = (Order) started(c, WXPayEntryActivity.class).getSerializableExtra("data");
		assertEquals("11", server.order(order.getId()).get("store_id").getAsString());
		// The paid goods stay in the cart until the main activity gets the confirmation's result.
		assertEquals("105x2", goods("11"));

		// Feeding the confirmation's result code back to the cart tab removes store 11's goods and
		// cart row. Store 9's 104x1 stays, and its group moves to the top.
		shadowOf(main).receiveResult(confirm, shadowOf(c).getResultCode(), null);
		assertEquals("", goods("11"));
		assertNull(ShoppingCartDBUtils.queryShoppingCartByStoreId(main, "11"));
		assertEquals("104x1", goods("9"));
		assertEquals("友好路店", ((TextView) views(main.getWindow().getDecorView(), R.id.item_shop_cart_group_name_zh).get(0)).getText());
	}
}
