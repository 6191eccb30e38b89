/*
 * Tests the product list screen in its category, favourites, recommended and recently viewed
 * modes, plus the topics mode of the article list. Screens are built straight from their
 * createIntent factories, all with the shared ctx. The favourites test also builds a detail screen
 * beside the list and checks that toggling the favourite there makes the list reload.
 */
package com.dalvoza;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.core.sdk.utils.GsonUtil;
import com.dalvoza.activity.CommodityDetailActivity;
import com.dalvoza.activity.CommodityListAcitivity;
import com.dalvoza.activity.FuWu3LongActivity;
import com.dalvoza.db.RecentlyViewedCommodity;
import com.dalvoza.model.Category;
import com.dalvoza.model.Commodity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The product list screen (CommodityListAcitivity) in its modes, and the article list's topics. */
public class CatalogListTest extends CatalogJobs {

	/**
	 * The application context used for every intent factory and for reading the recently viewed
	 * store.
	 */
	private final Context ctx = app();

	@Test
	public void categoryListSortsByTheThreeTabsAndRefreshesOnPullDown() throws Exception {
		// The category mode opens sorted by sales.
		CommodityListAcitivity act = list(CommodityListAcitivity.createIntent(ctx, new Category("甜面包", "", 2046)));
		ListView lv = productList(act);
		waitForNames(lv, asList("肉松面包", "红豆面包", "奶油面包", "椰蓉面包")); // by sales at first
		act.findViewById(R.id.act_commodity_list_rb_1).performClick();
		waitForNames(lv, asList("椰蓉面包", "奶油面包", "红豆面包", "肉松面包")); // newest
		act.findViewById(R.id.act_commodity_list_rb_2).performClick();
		waitForNames(lv, asList("肉松面包", "奶油面包", "红豆面包", "椰蓉面包")); // price down
		// A second tap on the price tab flips its order from descending to ascending.
		act.findViewById(R.id.act_commodity_list_rb_2).performClick();
		waitForNames(lv, asList("椰蓉面包", "红豆面包", "奶油面包", "肉松面包")); // price up
		act.findViewById(R.id.act_commodity_list_rb_3).performClick();
		// The third tab gives the same order the screen opened with.
		waitForNames(lv, asList("肉松面包", "红豆面包", "奶油面包", "椰蓉面包"));

		PullToRefreshListView ptr = (PullToRefreshListView) act.findViewById(R.id.act_commodity_list_lv);
		// A drag down from y 10 to 600 pulls from the top.
		drag(ptr, 10, 600);
		assertTrue(ptr.isRefreshing());
		// Checked right after the drag and before any reply: the list empties at once.
		assertEquals(0, names(lv).size()); // emptied, then page 1 again
		waitForNames(lv, asList("肉松面包", "红豆面包", "奶油面包", "椰蓉面包"));
		// 200 ms of looper time lets the refresh header finish closing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(ptr.isRefreshing());
	}

	@Test
	public void favouritesReloadWhenTheDetailScreenChangesOne() throws Exception {
		// Favourites need a login, so it comes before the list is built.
		logIn("13800000000", "123456");
		CommodityListAcitivity act = list(CommodityListAcitivity.createIntent(ctx));
		final ListView lv = productList(act);
		// The first load must finish before was is read, or an empty list would look like "not a
		// favourite".
		waitLoaded();
		Commodity cookie = GsonUtil.getGson().fromJson("{\"product_id\":118,\"id\":\"118\",\"name\":\"黄油曲奇\"}",
				Commodity.class);
		// was records the starting state, so the test holds either way: a favourite removed or a
		// product added.
		final boolean was = names(lv).contains("黄油曲奇");
		final CommodityDetailActivity detail = Robolectric
				.buildActivity(CommodityDetailActivity.class, CommodityDetailActivity.createIntent(ctx, cookie)).setup().get();
		// The button must match the list before the click, so the click toggles from a known
		// state.
		waitFor("collect state", new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.good_love_btn).isSelected() == was;
			}
		});
		detail.findViewById(R.id.good_love_btn).performClick();
		// Both must flip. The list's flip proves the list screen reloaded on its own, though the
		// test never touched it.
		waitFor("list reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.good_love_btn).isSelected() != was
						&& names(lv).contains("黄油曲奇") != was;
			}
		});
	}

	@Test
	public void recommendedAndRecentlyViewedLists() throws Exception {
		CommodityListAcitivity act = list(CommodityListAcitivity.createIntentForRecommend(ctx, new Category("甜面包", "", 2046)));
		waitForNames(productList(act), asList("红豆面包", "肉松面包"));

		// Each detail screen opened records its commodity as viewed.
		for (String json : new String[] { "{\"id\":\"105\",\"name\":\"全麦吐司\"}", "{\"id\":\"109\",\"name\":\"拿破仑酥\"}" }) {
			Robolectric.buildActivity(CommodityDetailActivity.class,
					CommodityDetailActivity.createIntent(ctx, GsonUtil.getGson().fromJson(json, Commodity.class))).setup();
			// The count expected after each screen: 1 after id 105, then 2 after id 109.
			final int viewed = json.contains("105") ? 1 : 2;
			waitFor("viewed", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					List<Commodity> l = RecentlyViewedCommodity.readRecentlyViewedCommodity(ctx);
					// A null read counts as not yet recorded.
					return l != null && l.size() == viewed;
				}
			});
		}
		act = list(CommodityListAcitivity.createIntentForRecommend(ctx, new Category("最近浏览", "", -1)));
		// The later view comes first.
		assertEquals(asList("拿破仑酥", "全麦吐司"), names(productList(act)));
		PullToRefreshListView ptr = (PullToRefreshListView) act.findViewById(R.id.act_commodity_list_lv);
		for (float[] pull : new float[][] { { 400, 10 }, { 10, 600 } }) { // up, then down
			drag(ptr, pull[0], pull[1]);
			assertTrue(ptr.isRefreshing());
			// One second of looper time ends either refresh, and both pulls leave the same two
			// products.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertFalse(ptr.isRefreshing());
			assertEquals(asList("拿破仑酥", "全麦吐司"), names(productList(act)));
		}
	}

	@Test
	public void topicsList() throws Exception {
		FuWu3LongActivity act = Robolectric.buildActivity(FuWu3LongActivity.class,
				FuWu3LongActivity.createIntent(ctx, FuWu3LongActivity.FuWuType.fuwu3long)).setup().get();
		final ListView lv = (ListView) act.findViewById(R.id.act_fuwu_3long_lv);
		waitFor("topics", new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one topic is expected.
				return rowTexts(lv, R.id.item_cr_tv_zh).equals(asList("如何保存吐司面包"));
			}
		});
	}
}
