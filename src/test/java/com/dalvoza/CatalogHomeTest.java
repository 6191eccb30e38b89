/*
 * Exercises the home tab of the main screen. It covers the advert banner and the recommended list,
 * which show database-cached rows first and server rows after, then the search box and the grid of
 * shortcut cells with the screens they open. Tests that check the cached state build the screen
 * while holding server's lock, so only cached data can be on screen; waitFor conditions then wait
 * for the server's data. Grid cells are tapped by position: 0 favourites, 1 orders, 2
 * announcements, 3 hot sales and 4 to 7 fixed categories.
 */
package com.dalvoza;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.core.sdk.utils.GsonUtil;
import com.dalvoza.activity.ArticleDetailsActivity;
import com.dalvoza.activity.CommodityDetailActivity;
import com.dalvoza.activity.CommodityListAcitivity;
import com.dalvoza.activity.FuWu3LongActivity;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.activity.OrderListActivity;
import com.dalvoza.db.AdvertDao;
import com.dalvoza.db.CommodityDao;
import com.dalvoza.db.DBHelper;
import com.dalvoza.model.Advert;
import com.dalvoza.model.Category;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.FieldImages;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Jobs of the home tab (the first tab of MainActivity). */
public class CatalogHomeTest extends CatalogJobs {

	/**
	 * Each call builds a fresh main screen through create, start and resume. This lets a test
	 * build a second one to see what the cache alone gives.
	 */
	private MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void tapZone(MainActivity act, int cell) {
		GridView grid = (GridView) act.findViewById(R.id.fg_home_grid_view);
		// cell is the grid adapter's position; the null view means only the item click listener
		// runs.
		grid.performItemClick(null, cell, 0);
	}

	/** Page 0 of the banner has one product: its detail; page 1 has four: their list, shown from the advert itself. */
	private void advertsOpenTheirProducts(MainActivity act) throws Exception {
		// Runs queued main-looper work so that the banner pages exist as pager children before
		// they are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) act.findViewById(R.id.fg_home_advert_viewpager);
		// With the default off-screen limit of one, the pager holds pages 0 and 1 as children, in
		// page order here.
		pager.getChildAt(0).findViewById(R.id.fg_advert_iv).performClick();
		Intent it = started(act, CommodityDetailActivity.class);
		assertEquals("芝士蛋糕", ((Commodity) it.getSerializableExtra("data")).getName());
		pager.getChildAt(1).findViewById(R.id.fg_advert_iv).performClick();
		CommodityListAcitivity list = next(act, CommodityListAcitivity.class);
		assertEquals(asList("红豆面包", "奶油面包", "肉松面包", "椰蓉面包"), names(productList(list)));
		// A list taken from the advert itself has nothing to page or refresh, so pulling is off in
		// both directions.
		assertEquals(PullToRefreshBase.Mode.DISABLED,
				((PullToRefreshListView) list.findViewById(R.id.act_commodity_list_lv)).getMode());
	}

	@Test
	public void bannerShowsCachedAdvertsThenServerOnesAndOpensTheirProducts() throws Exception {
		DBHelper db = new DBHelper(app());
		// The cast relies on the helper returning AdvertDao for the Advert entity.
		AdvertDao dao = (AdvertDao) db.<Advert, Integer> getCacheDao(Advert.class);
		// Seeds one cached advert so that the banner has a page before the server answers.
		dao.createIfNotExists(GsonUtil.getGson().fromJson("{\"name\":\"旧广告\"}", Advert.class));
		final MainActivity act;
		final ViewPager pager;
		LinearLayout dots;
		synchronized (server) { // the stand-in answers nothing meanwhile: only the cache can show
			act = home();
			pager = (ViewPager) act.findViewById(R.id.fg_home_advert_viewpager);
			dots = (LinearLayout) act.findViewById(R.id.fg_home_advert_dots);
			// One page and one dot: only the seeded advert.
			assertEquals(1, pager.getAdapter().getCount());
			assertEquals(1, dots.getChildCount());
		}
		waitFor("adverts", new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter().getCount() == 3;
			}
		});
		assertEquals(3, dots.getChildCount());
		// The server's adverts replaced the cache rather than joining it: three rows, with the
		// server's first advert now first.
		assertEquals("芝士蛋糕新品", dao.queryForAll().get(0).getName());
		assertEquals(3, dao.queryForAll().size());
		advertsOpenTheirProducts(act);
		synchronized (server) { // cached with their products, the adverts open them before the server answers
			advertsOpenTheirProducts(home());
		}
	}

	@Test
	public void recommendedGoodsShowCacheThenServerListAndOpenDetail() throws Exception {
		CommodityDao dao = new CommodityDao(new DBHelper(app()));
		// Seeds a cached product with one image; the next assertion checks that the nested image
		// list survives the database round trip.
		Commodity old = GsonUtil.getGson().fromJson("{\"product_id\":9,\"name\":\"昨日面包\"}", Commodity.class);
		old.setField_images(asList(GsonUtil.getGson().fromJson("{\"src\":\"http://www.shop.example/img/9.png\"}", FieldImages.class)));
		dao.createIfNotExists(old);
		assertEquals("http://www.shop.example/img/9.png", dao.queryForAll().get(0).getField_images().get(0).getSrc());
		MainActivity act;
		ListView lv;
		synchronized (server) {
			act = home();
			lv = (ListView) act.findViewById(R.id.fg_home_lv);
			// Under the lock the list shows only the cached product.
			assertEquals(asList("昨日面包"), names(lv));
		}
		waitForNames(lv, asList("红豆面包", "肉松面包", "牛奶吐司", "葡式蛋挞", "芝士蛋糕", "水果生日蛋糕"));
		// Six rows rather than seven: the server's list replaced the cached product.
		assertEquals(6, dao.queryForAll().size());

		lv.performItemClick(null, 2, 0); // row 0 is the header
		Intent it = started(act, CommodityDetailActivity.class);
		assertEquals(103, ((Commodity) it.getSerializableExtra("data")).getProduct_id());
	}

	@Test
	public void searchRefusesAnEmptyKeywordListsMatchesOrNoDataAndPages() throws Exception {
		MainActivity act = home();
		EditText key = (EditText) act.findViewById(R.id.layout_actionbar_search_edittext);
		// Two spaces count as no keyword. Only a toast shows, and the assertion after it proves
		// that no screen started.
		key.setText("  ");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入要搜索的关键字", toast());
		assertNull(shadowOf(act).getNextStartedActivity());

		key.setText("生日蛋糕");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Each search starts a new list screen, which next returns built.
		CommodityListAcitivity list = next(act, CommodityListAcitivity.class);
		waitForNames(productList(list), asList("水果生日蛋糕", "巧克力生日蛋糕"));
		// With matches found, the no-data image stays hidden.
		assertEquals(View.GONE, list.findViewById(R.id.iv_nodata).getVisibility());

		key.setText("سۈتلۈك توست"); // 牛奶吐司's Uighur name: a space in the keyword
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForNames(productList(next(act, CommodityListAcitivity.class)), asList("牛奶吐司"));

		key.setText("榴莲");
		// The search icon must act like the keyboard's search action.
		act.findViewById(R.id.layout_actionbar_search_iv).performClick();
		final CommodityListAcitivity none = next(act, CommodityListAcitivity.class);
		waitFor("no data", new Callable<Boolean>() {
			public Boolean call() {
				return none.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE;
			}
		});
		// An empty result shows the no-data image and no rows.
		assertEquals(0, names(productList(none)).size());

		// 26 matches: 20, then the other 6 on pull-up; pull-down starts again at page 1
		key.setText("ا");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		list = next(act, CommodityListAcitivity.class);
		ListView lv = productList(list);
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.act_commodity_list_lv);
		waitForCount(lv, 20);
		// Position 20 is the last product of the first page, because row 0 is the header. The list
		// must rest at its end for a drag up to count as a pull from the end.
		lv.setSelection(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A drag upward from y 400 to 10 asks for the next page.
		drag(ptr, 400, 10);
		waitForCount(lv, 26);
		// The set has 26 names, so the six appended products repeat none of the first twenty.
		assertEquals(26, new HashSet<String>(names(lv)).size());
		// The second page brought only 6 of a possible 20, so the list stops offering the pull up.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A drag downward from the top reloads page 1, so the list drops back to 20 rows.
		drag(ptr, 10, 600);
		waitForCount(lv, 20);
	}

	@Test
	public void favouritesAndOrdersCellsNeedLogin() throws Exception {
		MainActivity act = home();
		tapZone(act, 0);
		// Logged out, neither cell starts anything.
		tapZone(act, 1);
		assertNull(shadowOf(act).getNextStartedActivity());

		logIn("13800000000", "123456");
		tapZone(act, 0);
		Intent it = shadowOf(act).getNextStartedActivity();
		// Favourites open the product list in its my_collection mode, which the intent's action
		// tells apart.
		assertEquals(CommodityListAcitivity.ACTION_COMMODITY.my_collection.name(), it.getAction());
		tapZone(act, 1);
		// The orders cell opens the order list once logged in.
		started(act, OrderListActivity.class);
	}

	@Test
	public void announcementsCellListsArticlesAndOpensOneInAWebView() throws Exception {
		MainActivity act = home();
		tapZone(act, 2);
		// The announcements cell opens the article list screen.
		FuWu3LongActivity articles = next(act, FuWu3LongActivity.class);
		final ListView lv = (ListView) articles.findViewById(R.id.act_fuwu_3long_lv);
		waitFor("announcements", new Callable<Boolean>() {
			public Boolean call() {
				return rowTexts(lv, R.id.item_cr_tv_zh).equals(asList("五一新品上市", "会员积分说明"));
			}
		});
		// A click on the second article opens its detail page.
		lv.performItemClick(null, 1, 0);
		ArticleDetailsActivity page = next(articles, ArticleDetailsActivity.class);
		WebView wv = (WebView) page.findViewById(R.id.act_article_details_wv);
		// The shadow records the URL given to the web view, so no page has to load.
		assertEquals("http://www.shop.example/article/2.html", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void hotSalesCellListsTheRankingAndLoadsTheNextPageOnPullUp() throws Exception {
		MainActivity act = home();
		tapZone(act, 3);
		CommodityListAcitivity list = next(act, CommodityListAcitivity.class);
		ListView lv = productList(list);
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.act_commodity_list_lv);
		// Hot sales fill a first page of 30 products, against 20 for search.
		waitForCount(lv, 30);
		assertEquals(asList("葡式蛋挞", "肉松面包", "芝士蛋糕"), names(lv).subList(0, 3));
		// BOTH: a full first page may have more after it, so both pulls stay on.
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

		lv.setSelection(30); // scrolls to the last product (row 0 is the refresh header)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the list out
		// A drag upward from the list's end asks for page 2.
		drag(ptr, 400, 10);

		// 31 rows: page 2 holds a single product, appended at index 30.
		waitForCount(lv, 31);
		assertEquals("苹果汁", names(lv).get(30));
		// the last page: no more pulling up
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
	}

	@Test
	public void fixedCategoryCellsOpenTheirCategories() throws Exception {
		MainActivity act = home();
		// Cells 4 to 7 map in order onto these ids and names; cell 5, for example, opens id 2296.
		int[] ids = { 2293, 2296, 2046, 2044 };
		String[] names = { "常温蛋糕", "酥皮类", "甜面包", "吐司面包" };
		for (int i = 0; i < 4; i++) {
			tapZone(act, 4 + i);
			Intent it = shadowOf(act).getNextStartedActivity();
			// Each cell opens the product list in category mode, carrying the category as the data
			// extra.
			assertEquals(CommodityListAcitivity.ACTION_COMMODITY.category.name(), it.getAction());
			Category c = (Category) it.getSerializableExtra("data");
			assertEquals(ids[i], c.getId());
			assertEquals(names[i], c.getName());
		}
	}
}
