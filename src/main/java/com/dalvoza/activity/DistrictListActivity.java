/*
 * Walks a district tree one level at a time in a single ListView, loaded through
 * StoreDataTask.getCities, and records the picked district of each level in an AreaSetting.
 * Tapping a district that has children replaces the list with those children and pushes the tapped
 * position onto helpList. Tapping a leaf opens StoreSampleListActivity for a result, and a
 * RESULT_OK from it is passed straight back to this activity's caller. onGoBack pops helpList and
 * rebuilds the list from districtList, while levelIndex and rooted track the depth and decide when
 * back exits.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.adapter.DistrictChoiceAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.AreaSetting;
import com.dalvoza.model.District;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoresData;
import com.dalvoza.task.StoreDataListener;
import com.dalvoza.task.StoreDataTask;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class DistrictListActivity extends NjlActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(R.id.act_fuwu_3long_lv)
	ListView lv;

	DistrictChoiceAdapter districtAdapter = null;

	/**
	 * Top-level districts from the latest getCities callback, and the starting point of every walk
	 * in onGoBack; null until that callback arrives.
	 */
	List<District> districtList = null;

	// 把选中的地址信息设置到这里
	private AreaSetting areaSetting = new AreaSetting();

	// 用来辅助从收缩列表返回到上一级收缩列表的定位
	List<Integer> helpList = new ArrayList<Integer>();

	/**
	 * Depth of the list on screen, starting at 1 for the top level; onItemClick maps levels 1 to 4
	 * onto the AreaSetting setters, and deeper levels set nothing.
	 */
	int levelIndex = 1;

	/**
	 * Set once the top list is showing; the next onGoBack then finishes the activity. Entering a
	 * child list clears it.
	 */
	boolean rooted = false;

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, DistrictListActivity.class);
	}

	@Override
	protected int getContentView() {
		return R.layout.act_fuwu_3long;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "所在地区";
		String titleXj = "";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				title, titleXj);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		districtAdapter = new DistrictChoiceAdapter(this);
		lv.setAdapter(districtAdapter);
		lv.setOnItemClickListener(this);

		loadData();
	}

	private void loadData() {

		new StoreDataTask(this).getCities(false, new StoreDataListener() {

			@Override
			public void onStoresSortOK(StoresData stores) {

			}

			@Override
			public void onStoresDataOKK(List<District> cities) {
				districtList = cities;
				districtAdapter.clearItems();
				for (District d : districtList) {
					districtAdapter.addItem(d, null);
				}
				districtAdapter.notifyDataSetChanged();
			}

			@Override
			public void onGetNearStoreOK(Store result) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCount = lv.getHeaderViewsCount();
		// ListView positions count header views, so with one header, position 3 is adapter item 2.
		int pos = position - headerCount;
		District data = districtAdapter.getItem(pos).getData();

		if (levelIndex == 1) {
			areaSetting.setAdministrativeArea(data);
		} else if (levelIndex == 2) {
			areaSetting.setLocality(data);
		} else if (levelIndex == 3) {
			areaSetting.setThoroughfare(data);
		} else if (levelIndex == 4) {
			areaSetting.setPremise(data);
		}

		// A null or empty child list makes the district a leaf; the adapter index pos doubles as
		// the request code, which onActivityResult does not read.
		List<District> childList = data.getChildren();
		if (childList == null || childList.size() == 0) {
			startActivityForResult(
					StoreSampleListActivity.createIntent(this, data), pos, null);

		} else {
			// The level rises only when a child list is shown.
			levelIndex++; // 等级级别增加
			rooted = false;
			helpList.add(position); // 把选中的索引记录下来,暗示他的下级子节点
			districtAdapter.clearItems();
			for (District district : childList) {
				districtAdapter.addItem(district, null);
			}
			districtAdapter.notifyDataSetChanged();

			ActionBarMenu bar = getActionBarMenu();
			bar.getTitleView().setText(data.getName());
		}
	}

	@Override
	protected void onGoBack() {
		if (rooted) {
			finish();
			return;
		}

		// On the top list the first back press only sets rooted, and the next one finishes the
		// activity.
		if (helpList.size() == 0) {
			rooted = true; // 到达根节点
			return;
		}
		// 删除最后一个
		helpList.remove(helpList.size() - 1);
		// The level drops only when a list is left.
		levelIndex--;

		if (helpList.size() == 0) {
			rooted = true;
			// 重新设置adapter
			districtAdapter.clearItems();
			for (District district : districtList) {
				districtAdapter.addItem(district, null);
			}

			districtAdapter.notifyDataSetChanged();
		} else {
			District tmp = null;
			// Replays the recorded positions from the top: the first picks from districtList and
			// each later one from the previous district's children, so helpList [2, 0] reaches
			// child 0 of top-level district 2.
			for (int i = 0; i < helpList.size(); i++) {
				int pos = helpList.get(i);
				if (tmp == null) {
					tmp = districtList.get(pos);
				} else {
					tmp = tmp.getChildren().get(pos);
				}
			}
			// 获取到子节点显示出来
			List<District> childList = tmp.getChildren();
			districtAdapter.clearItems();
			for (District district : childList) {
				districtAdapter.addItem(district, null);
			}

			districtAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 退出时释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		districtAdapter.destory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the store list ends this screen, forwarding that intent unchanged;
		// any other result leaves the current level showing.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
