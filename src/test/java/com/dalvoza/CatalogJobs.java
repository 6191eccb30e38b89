/*
 * Shared helpers for the catalog tests. They read a list's rows as text through its adapter,
 * simulate finger drags on pull-to-refresh lists, wait on list contents or the loading dialog, and
 * build a product list screen from an intent. The wait helpers wrap their conditions for waitFor,
 * so callers need no anonymous classes of their own.
 */
package com.dalvoza;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.activity.CommodityListAcitivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Helpers of the Catalog job tests: the names a product list shows. */
public abstract class CatalogJobs extends JobTest {

	/** The texts of view id in the list's rows (header rows skipped), as its adapter binds them. */
	static List<String> rowTexts(ListView lv, int id) {
		List<String> r = new ArrayList<String>();
		Adapter a = lv.getAdapter();
		// The bounds skip header and footer rows: with one header, four products and no footer, i
		// runs from 1 to 4. A null adapter gives an empty list.
		for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
			// Rows are bound fresh with no convertView, so the result does not depend on which
			// rows are on screen. The cast assumes id names a TextView in every row.
			r.add(((TextView) a.getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return r;
	}

	static List<String> names(ListView lv) {
		return rowTexts(lv, R.id.item_commodity_name_zh);
	}

	static ListView productList(Activity act) {
		// The pull-to-refresh wrapper holds the actual ListView, and rows are read from that inner
		// view.
		return ((PullToRefreshListView) act.findViewById(R.id.act_commodity_list_lv)).getRefreshableView();
	}

	/** A finger dragging the list from y0 to y1. */
	static void drag(PullToRefreshListView v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves in equal steps 10 ms apart; from 400 to 10, y runs 361, 322 and so on down
			// to 10.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		// The release comes 20 ms after the last move, at the final y.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
	}

	/** Waits until the list shows exactly these product names. */
	static void waitForNames(final ListView lv, final List<String> want) throws Exception {
		waitFor("list " + want, new Callable<Boolean>() {
			public Boolean call() {
				return names(lv).equals(want);
			}
		});
	}

	/** Waits until the list shows n products. */
	static void waitForCount(final ListView lv, final int n) throws Exception {
		waitFor(n + " products", new Callable<Boolean>() {
			public Boolean call() {
				return names(lv).size() == n;
			}
		});
	}

	/** Waits until the screen's loading dialog has closed. */
	static void waitLoaded() throws Exception {
		waitFor("loading", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// A screen that never showed a dialog also counts as loaded.
				return d == null || !d.isShowing();
			}
		});
	}

	static CommodityListAcitivity list(Intent it) {
		// Built through setup, so the screen is created, started and resumed before the test reads
		// it.
		return Robolectric.buildActivity(CommodityListAcitivity.class, it).setup().get();
	}
}
