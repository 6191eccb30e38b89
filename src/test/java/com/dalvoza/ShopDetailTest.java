/*
 * Exercises CommodityDetailActivity and the screens it opens. Each activity is built with
 * Robolectric and reached by taking the intent the previous screen started; receiveResult carries
 * a child's result back. detail deletes the last-selected-district file so the store comes from
 * the location, while open keeps it; chooseStore relies on that difference to check that a choice
 * carries over to the next commodity. The store label fills in asynchronously, so tests wait on it
 * through waitForStore before pressing add, buy or store buttons. Other tests cover the location
 * retry, favourites behind login, repeated 401 replies, the store map, images and the purchase
 * notice.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dalvoza.activity.ArticleDetailsActivity;
import com.dalvoza.activity.CommodityDetailActivity;
import com.dalvoza.activity.DistrictListActivity;
import com.dalvoza.activity.ImageBrowserActivity;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.activity.StoreDetailActivity;
import com.dalvoza.activity.StoreSampleListActivity;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.utils.ShoppingCartDBUtils;
import com.dalvoza.http.CommodityService;
import com.dalvoza.http.UserService;
import com.dalvoza.model.Commodity;
import com.dalvoza.service.BMLocationService;
import com.dalvoza.util.PathUtil;

import roboguice.RoboGuice;

/** The commodity detail screen and what it opens: store choice, cart, favourite, store page, images, notice. */
public class ShopDetailTest extends JobTest {

	@Before
	public void newLocationService() throws Exception {
		// Robolectric makes a new application for each test; the location singleton must answer the current one.
		Field f = BMLocationService.class.getDeclaredField("INSTANCE");
		f.setAccessible(true);
		// The field is static, so the target object passed to set is null; the value null makes
		// the next use build a fresh service.
		f.set(null, null);
	}

	static Commodity commodity(String id) throws Exception {
		// Asks the injected CommodityService for this id and returns the first match. ShopCartTest
		// uses it to seed the cart with the same commodities.
		return RoboGuice.getInjector(app()).getInstance(CommodityService.class)
				.queryCommoditysByIds(id).get(0);
	}

	/** Opens the commodity's detail screen with no store kept from before. */
	static CommodityDetailActivity detail(String id) throws Exception {
		// Removes any store kept from an earlier choice, so the screen falls back to the nearest
		// store. File.delete just returns false when there is no file.
		new File(PathUtil.getLastSelectDistrictPath()).delete();
		return open(id);
	}

	static CommodityDetailActivity open(String id) throws Exception {
		// Unlike detail, keeps the last selected district, so a store chosen before shows up on
		// this screen.
		return Robolectric.buildActivity(CommodityDetailActivity.class,
				CommodityDetailActivity.createIntent(app(), commodity(id))).setup().get();
	}

	static void waitForStore(final Activity a, final String name) throws Exception {
		waitFor(name, new Callable<Boolean>() {
			public Boolean call() {
				// True once the label reads the pickup prefix followed by the name, e.g.
				// 提货门店：人民广场店.
				return text(a, R.id.act_commodity_detail_area_zh).equals("提货门店：" + name);
			}
		});
	}

	@Test
	public void viewCommodity() throws Exception {
		final CommodityDetailActivity a = detail("113");
		assertEquals("芝士蛋糕", text(a, R.id.item_shop_cart_child_commodity_name_zh));
		// The sale price ￥22.00 sits in the name row, and the store price ￥25.00 has its own label
		// and prefix.
		assertEquals("￥22.00", text(a, R.id.item_shop_cart_child_commodity_name_xj));
		assertEquals("门店价：￥25.00", text(a, R.id.act_commodity_detail_normal_price));
		assertEquals("芝士蛋糕，每日新鲜烘焙。", text(a, R.id.act_commodity_desc));
		// The tip layer stays hidden for 113. addRefused shows it for 116, which the nearest store
		// has none of.
		assertEquals(View.GONE, a.findViewById(R.id.good_detail_tip_layer).getVisibility());
		final ListView related = (ListView) a.findViewById(R.id.act_commodity_tui_jian_list_lv);
		// Related commodities load after setup, so the count is awaited rather than read once.
		waitFor("related", new Callable<Boolean>() {
			public Boolean call() {
				return related.getAdapter().getCount() == 3;
			}
		});
		// two images, two dots; the pager turns by itself and the dot follows
		ViewPager pager = (ViewPager) a.findViewById(R.id.img_pager);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.page_dot_layer);
		assertEquals(2, dots.getChildCount());
		// Four seconds of main-looper time let the automatic turn fire. Taking the item modulo 2
		// accepts a pager that counts on past its last image: an odd item shows image 1, whose dot
		// must then be the high one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, pager.getCurrentItem() % 2);
		assertEquals(R.drawable.ic_dots_high, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_dots_nor, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void chooseStore() throws Exception {
		// Starts with no cities in memory and an empty cached list, so the district screen has to
		// fetch them.
		ShopStoresTest.noCitiesCached();
		CommodityDetailActivity a = detail("120");
		waitForStore(a, "人民广场店"); // the nearest to the location stand-in
		a.findViewById(R.id.act_commodity_detail_area_choice).performClick();
		// The area button opens DistrictListActivity. Its intent is kept so the district result
		// can be delivered back to the detail screen.
		Intent pick = started(a, DistrictListActivity.class);
		final DistrictListActivity d = Robolectric.buildActivity(DistrictListActivity.class, pick).setup().get();
		final ListView lv = (ListView) d.findViewById(R.id.act_fuwu_3long_lv);
		waitFor("districts", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 1;
			}
		});
		// in and out twice: the second back still goes up a level, not out of the screen
		ImageView up = d.getActionBarMenu().getIconView();
		lv.performItemClick(null, 0, 0);
		up.performClick();
		lv.performItemClick(null, 0, 0);
		up.performClick();
		assertFalse(d.isFinishing());
		lv.performItemClick(null, 0, 0); // 新疆维吾尔自治区
		lv.performItemClick(null, 0, 0); // 乌鲁木齐市
		// The second level has three entries. Index 2 is a leaf, so clicking it starts the store
		// list instead of another level.
		assertEquals(3, lv.getAdapter().getCount());
		lv.performItemClick(null, 2, 0); // 新市区: a leaf
		Intent stores = started(d, StoreSampleListActivity.class);
		StoreSampleListActivity s = Robolectric.buildActivity(StoreSampleListActivity.class, stores).setup().get();
		((ListView) s.findViewById(R.id.act_fuwu_3long_lv)).performItemClick(null, 0, 0); // 北京路店
		// Picking a store finishes the store list with a result.
		assertTrue(s.isFinishing());
		// Results are relayed by hand, one level at a time: store list to district list, which
		// then finishes too, then district list to detail screen.
		shadowOf(d).receiveResult(stores, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertTrue(d.isFinishing());
		shadowOf(a).receiveResult(pick, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		waitForStore(a, "北京路店");
		// the choice is kept for the next commodity
		waitForStore(open("113"), "北京路店");
	}

	@Test
	public void locationRetriedFromItsFailure() throws Exception {
		final NjlApplication app = app();
		// clearProperty returns the old value. It is restored in the callback for the retry and
		// again in finally, so later tests keep it even if the wait fails.
		final String latitude = System.clearProperty("location.latitude");
		// A one-element array lets the inner listener hand its location out, since the captured
		// local itself must be final.
		final BDLocation[] got = new BDLocation[1];
		try {
			app.requestCurrentLocation(new NjlApplication.LocationListener() {
				public void locationSuccess(BDLocation location) {}
				public void locationFail() {
					System.setProperty("location.latitude", latitude);
					app.requestCurrentLocation(new NjlApplication.LocationListener() {
						public void locationSuccess(BDLocation location) {
							got[0] = location;
						}
						public void locationFail() {}
					});
				}
			});
			waitFor("the retried location", new Callable<Boolean>() {
				public Boolean call() {
					return got[0] != null;
				}
			});
		} finally {
			System.setProperty("location.latitude", latitude);
		}
	}

	@Test
	public void addToCart() throws Exception {
		// The cart tab is opened first so the test can see it pick up the detail screen's add.
		MainActivity main = ShopCartTest.cartTab();
		final CommodityDetailActivity a = detail("117");
		// Adding needs a chosen store, so the nearest one is awaited first.
		waitForStore(a, "人民广场店");
		a.findViewById(R.id.act_commodity_detail_btn_add_to_cart).performClick();
		waitToast("加入成功!");
		assertEquals("117x1", ShopCartTest.goods("7"));
		// The cart row takes its store name from the store the detail screen chose.
		assertEquals("人民广场店", ShoppingCartDBUtils.queryShoppingCartByStoreId(a, "7").storeName);
		// the cart tab heard of it
		assertEquals("人民广场店", ((TextView) ShopCartTest.views(main.getWindow().getDecorView(),
				R.id.item_shop_cart_group_name_zh).get(0)).getText());
		a.findViewById(R.id.act_commodity_detail_btn_add_to_cart).performClick();
		// A second add raises the same row to 2 instead of adding a row.
		assertEquals("117x2", ShopCartTest.goods("7"));

		a.findViewById(R.id.act_commodity_detail_btn_buy).performClick();
		MainActivity tabs = next(a, MainActivity.class);
		// Buy opens MainActivity on item 3, the cart tab.
		assertEquals(3, ((ViewPager) tabs.findViewById(android.R.id.tabcontent)).getCurrentItem());
	}

	@Test
	public void addRefused() throws Exception {
		// no store: GPS is off, so none is chosen
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With GPS off no store is chosen. The looper is drained so the location attempt has ended
		// before the prompt is read.
		CommodityDetailActivity a = detail("113");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择提货门店", text(a, R.id.act_commodity_detail_area_zh));
		a.findViewById(R.id.act_commodity_detail_btn_add_to_cart).performClick();
		// Without a store, add is refused with a toast and nothing is written.
		assertEquals("请先选择门店", toast());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// no stock of this cake at the nearest store
		a = detail("116");
		// The out-of-stock tip shows as soon as the screen is set up, before the store is known.
		assertEquals(View.VISIBLE, a.findViewById(R.id.good_detail_tip_layer).getVisibility());
		waitForStore(a, "人民广场店");
		a.findViewById(R.id.act_commodity_detail_btn_add_to_cart).performClick();
		waitToast("Sorry，亲，该店暂时没货哟");
		// The refused add left store 7 with nothing.
		assertEquals("", ShopCartTest.goods("7"));
	}

	@Test
	public void favourite() throws Exception {
		final View heart = detail("119").findViewById(R.id.good_love_btn);
		heart.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Before login, the click does not turn the heart on.
		assertFalse(heart.isSelected()); // behind login

		final NjlApplication app = logIn("13800000000", "123456");
		final CommodityService service = RoboGuice.getInjector(app).getInstance(CommodityService.class);
		// The favourite is set through the service, so the freshly opened screen must read it back
		// from the server; the wait covers that round trip.
		service.collect(app, "119");
		final View heart2 = open("119").findViewById(R.id.good_love_btn);
		waitFor("state", new Callable<Boolean>() {
			public Boolean call() {
				return heart2.isSelected();
			}
		});
		heart2.performClick();
		// Each click toggles both the heart and the server's status, and the waits check both.
		waitFor("removed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !heart2.isSelected() && !service.queryCollectStatus(app, "119");
			}
		});
		heart2.performClick();
		waitFor("added", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return heart2.isSelected() && service.queryCollectStatus(app, "119");
			}
		});
		// unCollect leaves 119 not collected when the test ends.
		service.unCollect(app, "119");
	}

	@Test
	public void refusedLoginFreesItsConnections() throws Exception {
		AccountLoginTest.newUser("13906000019", "pw0619");
		NjlApplication app = app();
		UserService users = RoboGuice.getInjector(app).getInstance(UserService.class);
		users.editPasswd(app, "pw0619b"); // changed on another phone: this one's login is refused from now on
		CommodityService service = RoboGuice.getInjector(app).getInstance(CommodityService.class);
		// uid is the id of the user newUser left logged in, whose password no longer matches.
		String uid = String.valueOf(app.getCurrentUser().getId());
		// more refusals than the 20 connections the pool keeps for the host
		for (int i = 0; i < 21; i++) {
			// Each call must fail with the 401 message. fail() throws an AssertionError, not a
			// RuntimeException, so a call that succeeds is not swallowed by the catch. Twenty-one
			// rounds of two calls go past the pool size given above, so connections held back
			// after refusals would stop a later call.
			try {
				service.queryCollectStatus(app, "119");
				fail();
			} catch (RuntimeException e) {
				assertEquals("http response code 401 invalid", e.getMessage());
			}
			try {
				users.myOrder(app, uid, 1, 30);
				fail();
			} catch (RuntimeException e) {
				assertEquals("http response code 401 invalid", e.getMessage());
			}
		}
	}

	@Test
	public void storePage() throws Exception {
		CommodityDetailActivity a = detail("113");
		waitForStore(a, "人民广场店");
		// Opens the page of the store the detail screen chose, 人民广场店.
		a.findViewById(R.id.btn_good_detail_store).performClick();
		StoreDetailActivity s = next(a, StoreDetailActivity.class);
		assertEquals("人民广场店", text(s, R.id.item_store_name_zh));
		assertEquals("天山区解放南路18号", text(s, R.id.item_store_address_zh));
		final BaiduMap map = ((MapView) s.findViewById(R.id.bmapsView)).getMap();
		// Exactly one overlay, the store's marker, placed at the store's coordinates to within
		// 1e-9.
		assertEquals(1, map.getOverlays().size());
		assertEquals(43.798, map.getOverlays().get(0).getPosition().latitude, 1e-9);
		assertEquals(87.629, map.getOverlays().get(0).getPosition().longitude, 1e-9);
		waitFor("info window", new Callable<Boolean>() {
			public Boolean call() {
				return map.getInfoWindow() != null;
			}
		});
		// Tapping the phone number starts an ACTION_CALL with a tel: URI of the store's number.
		s.findViewById(R.id.item_store_phone_number).performClick();
		Intent call = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0991-2310007", call.getDataString());
	}

	@Test
	public void imagesAndNotice() throws Exception {
		CommodityDetailActivity a = detail("113");
		// This click opens ImageBrowserActivity, whose pager has one page for 113; the image
		// itself loads later.
		a.findViewById(R.id.act_commodity_detail_store_choice).performClick();
		final ImageBrowserActivity b = next(a, ImageBrowserActivity.class);
		assertEquals(1, ((ViewPager) b.findViewById(R.id.view_pager)).getAdapter().getCount());
		waitFor("image", new Callable<Boolean>() {
			public Boolean call() {
				View iv = b.findViewById(R.id.fg_img_browser_iv);
				return iv != null && ((ImageView) iv).getDrawable() != null;
			}
		});

		// The buy-info entry opens ArticleDetailsActivity, titled 购买须知 and showing a page from the
		// app's assets.
		a.findViewById(R.id.good_detail_buy_info).performClick();
		ArticleDetailsActivity n = next(a, ArticleDetailsActivity.class);
		assertEquals("购买须知", text(n, R.id.action_bar_title));
		assertEquals("file:///android_asset/puchase.h5/article.html",
				shadowOf((android.webkit.WebView) n.findViewById(R.id.act_article_details_wv)).getLastLoadedUrl());
	}
}
