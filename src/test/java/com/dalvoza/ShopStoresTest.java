/*
 * Covers MainActivity's nearby-stores tab, the StoreDataTask sorting behind it, and
 * DistrictChoiceActivity. The location label and the store order follow the location.* system
 * properties. nearbyStores changes them and restores them in finally so later tests keep the first
 * position. noCitiesCached clears StoreDataTask's static city list and writes an empty cached
 * file, so city loading starts from nothing; ShopDetailTest uses it too.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.core.sdk.utils.IOUtil;
import com.dalvoza.activity.DistrictChoiceActivity;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.activity.StoreDetailActivity;
import com.dalvoza.model.District;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoresData;
import com.dalvoza.task.StoreDataListener;
import com.dalvoza.task.StoreDataTask;
import com.dalvoza.util.PathUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The nearby stores tab and the district choice screen. */
@Config(qualifiers = "h1200dp")
public class ShopStoresTest extends JobTest {

	/** No cities in memory, and the cached list is the empty one an earlier reply left. */
	static void noCitiesCached() throws Exception {
		// mCities is static, so it is read with get(null) and outlives each test. It is cleared in
		// place rather than replaced.
		Field f = StoreDataTask.class.getDeclaredField("mCities");
		f.setAccessible(true);
		((List<?>) f.get(null)).clear();
		// "[]" is an empty JSON array written over the cached cities file.
		IOUtil.saveFile(PathUtil.getCitiesPath(), "[]".getBytes());
	}

	@Test
	public void nearbyStores() throws Exception {
		noCitiesCached();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.createIntent(app())).setup().get();
		// Item 2 is the stores tab. Its list fills asynchronously, so the five names are awaited.
		main.setCurrentTab(2);
		waitFor("stores", new Callable<Boolean>() {
			public Boolean call() {
				return texts(main.getWindow().getDecorView(), R.id.item_store_name_zh).size() == 5;
			}
		});
		assertEquals("天山区解放南路", ((TextView) main.findViewById(R.id.fg_njl_location)).getText());
		assertEquals("[人民广场店, 二道桥店, 友好路店, 苏州路店, 北京路店]",
				texts(main.getWindow().getDecorView(), R.id.item_store_name_zh).toString());

		// refresh after moving: the location and the order follow
		String lat = System.getProperty("location.latitude"), lon = System.getProperty("location.longitude"),
				addr = System.getProperty("location.address");
		try {
			System.clearProperty("location.latitude"); // no fix: the last position and its stores stay
			main.findViewById(R.id.fg_njl_refresh_location_iv).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The refresh with no latitude leaves the label unchanged.
			assertEquals("天山区解放南路", ((TextView) main.findViewById(R.id.fg_njl_location)).getText());
			System.setProperty("location.latitude", "43.8590");
			System.setProperty("location.longitude", "87.5710");
			System.setProperty("location.address", "新市区北京南路");
			main.findViewById(R.id.fg_njl_refresh_location_iv).performClick();
			// Waits for both the count and the new first store, because the list reloads after the
			// refresh.
			waitFor("moved", new Callable<Boolean>() {
				public Boolean call() {
					List<String> names = texts(main.getWindow().getDecorView(), R.id.item_store_name_zh);
					return names.size() == 5 && names.get(0).equals("北京路店");
				}
			});
		} finally {
			// Restored whatever happened above, so other tests see the original position.
			System.setProperty("location.latitude", lat);
			System.setProperty("location.longitude", lon);
			System.setProperty("location.address", addr);
		}
		assertEquals("新市区北京南路", ((TextView) main.findViewById(R.id.fg_njl_location)).getText());
		assertEquals("[北京路店, 苏州路店, 友好路店, 人民广场店, 二道桥店]",
				texts(main.getWindow().getDecorView(), R.id.item_store_name_zh).toString());

		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.fg_njl_lv)).getRefreshableView();
		// Positions count the list's header views, so headers + 1 is the second store, 苏州路店 in the
		// moved order.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		Intent it = started(main, StoreDetailActivity.class);
		assertEquals("苏州路店", ((Store) it.getSerializableExtra("data")).getName());
	}

	@Test
	public void sortedStoresComeNearestFirst() throws Exception {
		final StoresData[] sorted = new StoresData[1];
		// Sorting from the same point nearbyStores moved to gives the same nearest-first order.
		// Only onStoresSortOK is used; the other callbacks are left empty.
		new StoreDataTask(app()).getSortedStores(new LatLng(43.8590, 87.5710), true, new StoreDataListener() {
			public void onStoresSortOK(StoresData items) {
				sorted[0] = items;
			}

			public void onStoresDataOKK(List<District> citys) {
			}

			public void onGetNearStoreOK(Store store) {
			}
		});
		waitFor("sorted stores", new Callable<Boolean>() {
			public Boolean call() {
				return sorted[0] != null && sorted[0].list.size() == 5;
			}
		});
		String names = "";
		// Names are joined with a trailing space and matched as one string.
		for (int i = 0; i < 5; i++) {
			names += sorted[0].list.get(i).store.getName() + " ";
		}
		assertEquals("北京路店 苏州路店 友好路店 人民广场店 二道桥店 ", names);
	}

	@Test
	public void districtChoice() throws Exception {
		DistrictChoiceActivity a = Robolectric.buildActivity(DistrictChoiceActivity.class,
				DistrictChoiceActivity.createIntent(app())).setup().get();
		// The district choice list shows a single entry, abc.
		assertEquals("[abc]", texts(a.getWindow().getDecorView(), R.id.item_cr_tv_zh).toString());
	}
}
