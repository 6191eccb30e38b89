/*
 * Gives the order tests a logged-in user and orders to work on. Before each test the user is
 * logged in, and is registered first only once per JVM. goods builds cart lines of store 7, and
 * newOrder creates a real order on the server through OrderCreateTask02, polling until its
 * onSuccess has run. After each test the static pay flags are reset.
 */
package com.dalvoza;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import com.alipay.sdk.app.PayTask;
import com.core.sdk.utils.GsonUtil;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.http.UserService;
import com.dalvoza.model.Order;
import com.dalvoza.model.ProductParam;
import com.dalvoza.model.Store;
import com.dalvoza.task.OrderCreateTask02;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shared by the order job tests: a user of their own (registered once per run through the app's UserService and
 * the server's SMS code, logged in before each test), cart lines of seed store 7, and fresh orders made through
 * the app's OrderCreateTask02.
 */
public abstract class OrderJobTest extends JobTest {
	/**
	 * Every cart line gets its own Store parsed from this JSON by Gson.
	 */
	static final String STORE = "{\"id\":\"7\",\"name\":\"人民广场店\",\"address\":\"天山区解放南路18号\",\"tel\":\"0991-2310007\"}";
	/**
	 * This is shared by all tests in the JVM; newUser replaces it, so later tests log in as the
	 * newer user.
	 */
	static String phone;
	NjlApplication app;

	/**
	 * Counts the orders made in this JVM and picks the product for the next one.
	 */
	static int made;

	@Before
	public void logInUser() throws Exception {
		if (phone == null) {
			phone = register();
		}
		app = logIn(phone, "123456");
	}

	/** A new user (password 123456) registered by phone, as RegistActivity does; returns the phone. */
	static String register() throws Exception {
		// When nanoTime is not negative, nanoTime % 90000000 + 10000000 has eight digits. For
		// example, a remainder of 12345 gives 10012345 and the phone 13910012345.
		String p = "139" + (System.nanoTime() % 90000000L + 10000000L);
		new UserService().register(p);
		// The first call asks for an SMS code; this call registers with the code the server issued
		// for that phone.
		new UserService().register(p, server.smsCode(p), "123456");
		return p;
	}

	/** Logs in as a new user of its own, for a test that counts the user's orders. */
	void newUser() throws Exception {
		phone = register();
		logIn(phone, "123456");
		waitFor("new user", new Callable<Boolean>() {
			public Boolean call() {
				// The previous user already meets logIn's wait, so this waits until the current
				// user's name is the new phone.
				return phone.equals(app.getCurrentUser().getName());
			}
		});
	}

	@After
	public void unpaid() {
		// Tests that make a payment succeed set these static flags; clearing them puts the next
		// test back on unpaid.
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
	}

	/** Cart lines of store 7, as ShopCartFragment02 hands them to HSYOrderConfirmACT: id, sku, price, count. */
	static ArrayList<GoodsInfo> goods(Object... lines) {
		ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>();
		for (int i = 0; i < lines.length; i += 3) {
			GoodsInfo g = new GoodsInfo();
			g.commodityId = String.valueOf(lines[i]);
			g.sku = "SKU-" + lines[i];
			g.price = ((Number) lines[i + 1]).doubleValue();
			// Lines come in groups of three: id, price (any Number) and count (which must box to
			// Integer). A count of another type, or a length that is not a multiple of three,
			// throws.
			g.countBuy = (Integer) lines[i + 2];
			g.setStore(GsonUtil.getGson().fromJson(STORE, Store.class));
			list.add(g);
		}
		return list;
	}

	Order newOrder() throws Exception {
		return newOrder("7");
	}

	/** A fresh order awaiting payment at the store: one of products 102..115 in turn (to spare the stock). */
	Order newOrder(String store) throws Exception {
		// made++ % 14 is taken before 102 is added. The first order uses 102, the fourteenth 115
		// and the fifteenth 102 again.
		String id = String.valueOf(102 + made++ % 14);
		final Order[] order = new Order[1];
		// An anonymous subclass catches the order in onSuccess; the one-element array lets the
		// callback set a value the method can read.
		new OrderCreateTask02(app, store, phone, Arrays.asList(new ProductParam(id, "SKU-" + id, 1)), null) {
			@Override
			protected void onSuccess(Order o) {
				order[0] = o;
			}
		}.execute();
		// If the task never succeeds, waitFor fails after 15 seconds.
		waitFor("order", new Callable<Boolean>() {
			public Boolean call() {
				return order[0] != null;
			}
		});
		return order[0];
	}

	/** The order as the server now has it. */
	static Order fetch(Order o) {
		// Gson maps the server's stored JSON onto an Order.
		return GsonUtil.getGson().fromJson(server.order(o.getId()), Order.class);
	}
}
